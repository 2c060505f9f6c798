/*
 * Maps each restore failure kind to a user-facing message and resolves the string resources
 * through a Context injected by Koin. Callers pick a constant and call getMessage with the number
 * of affected items.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class RestoreExceptionType : KoinComponent {
    INSUFFICIENT_LOCAL_STORAGE() {
        override fun getMessage(size: Int): String {
            return context.getString(R.string.delete_some_files_then_try_again)
        }
    },
    NETWORK() {
        override fun getMessage(size: Int): String {
            return context.getString(R.string.could_not_connect_to_network_check_connection)
        }
    },
    GENERAL() {
        override fun getMessage(size: Int): String {
            return context.getString(R.string.unknown_error_restore)
        }
    },
    APP_RESTORE() {
        override fun getMessage(size: Int): String {
            // Only a count above 1 gets the plural text. The default of 1, zero or a negative
            // count all get the single-app text.
            return if (size > 1) {
                context.getString(R.string.could_not_restore_apps_desc)
            } else {
                context.getString(R.string.could_not_restore_app_desc_one_app)
            }
        }
    },
    INIT() {
        override fun getMessage(size: Int): String {
            return ""
        }
    };

    /**
     * Resolved from Koin on first access, so Koin must already hold a Context before any
     * getMessage call.
     */
    val context: Context by inject()

    abstract fun getMessage(size: Int = 1): String
}

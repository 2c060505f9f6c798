/*
 * Maps each kind of restore failure to a user-facing message read through a lazily injected
 * Context. Koin must supply that Context before getMessage is first called.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import android.content.Context

import com.samsung.knox.securefolder.backupandrestore.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class RestoreExceptionType : KoinComponent {
    INSUFFICIENT_LOCAL_STORAGE {
        override fun getMessage(size: Int): String {
            return context.getString(R.string.delete_some_files_then_try_again)
        }
    },
    NETWORK {
        override fun getMessage(size: Int): String {
            return context.getString(R.string.could_not_connect_to_network_check_connection)
        }
    },
    GENERAL {
        override fun getMessage(size: Int): String {
            return context.getString(R.string.unknown_error_restore)
        }
    },
    APP_RESTORE {
        override fun getMessage(size: Int): String {
            // A size above one picks the plural text; 1, 0 or a negative size all give the
            // single-app text, so 3 gives plural and 1 gives single.
            return if (size > 1) {
                context.getString(R.string.could_not_restore_apps_desc)
            } else {
                context.getString(R.string.could_not_restore_app_desc_one_app)
            }
        }
    },
    INIT {
        override fun getMessage(size: Int): String {
            // INIT has no message text.
            return ""
        }
    };

    /**
     * The default of 1 gives APP_RESTORE its single-app text; every other type ignores size.
     */
    abstract fun getMessage(size: Int = 1): String

    val context: Context by inject<Context>()
}

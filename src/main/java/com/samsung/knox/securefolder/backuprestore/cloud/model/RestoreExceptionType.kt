/*
 * Lists the kinds of restore failure, and turns each kind into a user-facing message read from a
 * Context injected by Koin. Only APP_RESTORE looks at the size argument, which chooses between the
 * plural and single-app text. INIT gives an empty message.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

import android.content.Context
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class RestoreExceptionType : KoinComponent {
    INSUFFICIENT_LOCAL_STORAGE {
        override fun getMessage(size:Int):String = context.getString(R.string.delete_some_files_then_try_again)
    },
    NETWORK {
        override fun getMessage(size:Int):String = context.getString(R.string.could_not_connect_to_network_check_connection)
    },
    GENERAL {
        override fun getMessage(size:Int):String = context.getString(R.string.unknown_error_restore)
    },
    APP_RESTORE {
        // A size of 1, 0 or a negative number gives the single-app text; 3 gives the plural text.
        override fun getMessage(size:Int):String {
            // Plural message when more than one app failed
            return if (size > 1) {
                context.getString(R.string.could_not_restore_apps_desc)
            } else {
                context.getString(R.string.could_not_restore_app_desc_one_app)
            }
        }
    },
    INIT {
        override fun getMessage(size:Int):String = ""
    };

    val context:Context by inject()
    /**
     * When called without an argument, size defaults to 1, so APP_RESTORE returns the single-app
     * message.
     */
    abstract fun getMessage(size:Int = 1):String
}

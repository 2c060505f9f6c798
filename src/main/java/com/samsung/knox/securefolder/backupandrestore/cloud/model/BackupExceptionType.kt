/*
 * Enum of backup failure kinds, each mapping to a localized message through an injected Android
 * Context. Only INSUFFICIENT_STORAGE_SPACE uses the size arguments; the other constants ignore
 * them and return a fixed string resource.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import android.content.Context
import android.text.format.Formatter
import com.samsung.knox.securefolder.backupandrestore.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class BackupExceptionType : KoinComponent {

    /**
     * Both sizes go through Formatter.formatShortFileSize, which renders the byte count as short,
     * locale-aware text before it is put into the resource string.
     */
    INSUFFICIENT_STORAGE_SPACE {
        override fun getMessage(uploadSize: Long, availableCloudSpace: Long): String {
            return context.getString(
                R.string.insufficient_storage_space_message,
                Formatter.formatShortFileSize(context, uploadSize),
                context.getString(R.string.app_real_name),
                Formatter.formatShortFileSize(context, availableCloudSpace),
                ""
            )
        }
    },
    NETWORK {
        override fun getMessage(uploadSize: Long, availableCloudSpace: Long): String {
            return context.getString(R.string.could_not_connect_to_network_check_connection)
        }
    },
    GENERAL {
        override fun getMessage(uploadSize: Long, availableCloudSpace: Long): String {
            return context.getString(R.string.unknown_error_restore)
        }
    },
    GREATER_THAN_1GB_FILE_PRESENT {
        override fun getMessage(uploadSize: Long, availableCloudSpace: Long): String {
            // The limit is passed as the literal "1", so changing the threshold means changing
            // this argument too.
            return context.getString(R.string.could_not_backup_files_larger_than_ps_gb, "1")
        }
    },
    BACKUP_ITEM_SIZE_ZERO {
        override fun getMessage(uploadSize: Long, availableCloudSpace: Long): String {
            // Returns the same string resource as INIT.
            return context.getString(R.string.could_not_backup_data)
        }
    },
    INIT {
        override fun getMessage(uploadSize: Long, availableCloudSpace: Long): String {
            return context.getString(R.string.could_not_backup_data)
        }
    };

    /**
     * Each constant resolves this lazily through Koin on its first getMessage call.
     */
    val context: Context by inject()

    /**
     * The defaults carry over to the overrides, so getMessage() with no arguments passes 0 for
     * both sizes.
     */
    abstract fun getMessage(uploadSize: Long = 0, availableCloudSpace: Long = 0): String
}

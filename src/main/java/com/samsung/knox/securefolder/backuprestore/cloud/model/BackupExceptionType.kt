/*
 * Lists the kinds of backup failure and turns each one into a user-facing message from string
 * resources through a Koin-injected Context.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

import android.content.Context
import android.text.format.Formatter
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class BackupExceptionType: KoinComponent {
    INSUFFICIENT_STORAGE_SPACE,
    NETWORK,
    GENERAL,
    GREATER_THAN_1GB_FILE_PRESENT,
    BACKUP_ITEM_SIZE_ZERO,
    INIT;

    private val context: Context by inject<Context>()

    /**
     * Only INSUFFICIENT_STORAGE_SPACE reads the two size arguments; every other type ignores them,
     * so the zero defaults matter only there.
     */
    fun getMessage(uploadSize: Long = 0, availableCloudSpace: Long = 0): String = when(this) {
        // Both byte counts go through Formatter.formatShortFileSize to become short, readable
        // sizes, and the app name is placed between them.
        INSUFFICIENT_STORAGE_SPACE ->
            context.getString(
                R.string.insufficient_storage_space_message,
                Formatter.formatShortFileSize(context, uploadSize),
                context.getString(R.string.app_real_name),
                Formatter.formatShortFileSize(context, availableCloudSpace),
                ""
            )
        NETWORK -> context.getString(R.string.could_not_connect_to_network_check_connection)
        GENERAL -> context.getString(R.string.unknown_error_restore)
        INIT -> context.getString(R.string.could_not_backup_data)
        // The limit is passed as the text "1" into the format argument of the resource.
        GREATER_THAN_1GB_FILE_PRESENT -> context.getString(R.string.could_not_backup_files_larger_than_ps_gb, "1")
        // Uses the same resource as INIT.
        BACKUP_ITEM_SIZE_ZERO -> context.getString(R.string.could_not_backup_data)
    }
}

package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.app.AlertDialog
import android.content.Context
import android.text.format.Formatter
import android.widget.Toast
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupExceptionType

class BackupErrorDialog(private val context: Context, private val exception: BackupException) {

    /**
     * Shows the appropriate error dialog based on the backup exception.
     */
    fun show() {
        val builder =
            AlertDialog.Builder(
                context
            )
        builder.setTitle(context.getString(R.string.backup_failed_dialog_header))

        val type = exception.type
        when (type) {
            BackupExceptionType.GENERAL ->
                builder.setMessage(context.getString(R.string.unknown_error_restore))


            // The return skips building the dialog, so the title set above is never shown for this
            // type.
            BackupExceptionType.GREATER_THAN_1GB_FILE_PRESENT -> {
                Toast.makeText(
                    context,
                    context.getString(
                        R.string.could_not_backup_files_larger_than_ps_gb,
                        "1"
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }


            BackupExceptionType.NETWORK -> {
                builder.setMessage(context.getString(R.string.could_not_connect_to_network_check_connection))
            }

            BackupExceptionType.INSUFFICIENT_STORAGE_SPACE -> {
                // Format arguments are in order: upload size, app name, available cloud space,
                // then an empty string.
                val capacityStatusText = context.getString(
                    R.string.insufficient_storage_space_message,
                    Formatter.formatShortFileSize(context, exception.uploadSize),
                    context.getString(R.string.app_real_name),
                    Formatter.formatShortFileSize(
                        context,
                        exception.availableCloudSpace
                    ), ""
                )
                builder.setMessage(capacityStatusText)
            }

            else -> builder.setMessage(type.getMessage())
        }

        // The OK button does nothing but the usual dismiss.
        builder.setPositiveButton(android.R.string.ok) { _, _ -> }
        builder.create().show()
    }

}

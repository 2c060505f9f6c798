/*
 * Turns a BackupException into user feedback. Most types get an alert dialog with the
 * backup-failed header and a message chosen by type. The oversized-file type shows only a short
 * toast. The dialog has a single OK button.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.content.Context
import android.text.format.Formatter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupExceptionType

class BackupErrorDialog(private val context: Context, private val exception: BackupException) {
    fun show() {
        val dialogBuilder = AlertDialog.Builder(context).apply {
            setTitle(context.getString(R.string.backup_failed_dialog_header))
            // The when chooses the body text by exception type. Types not listed use the message
            // that the type itself supplies.
            val message = when (exception.type) {
                // The upload size and the free cloud space are byte counts shown as short readable
                // sizes, with the app name placed between them.
                BackupExceptionType.INSUFFICIENT_STORAGE_SPACE -> context.getString(
                    R.string.insufficient_storage_space_message,
                    Formatter.formatShortFileSize(context, exception.uploadSize),
                    context.getString(R.string.app_real_name),
                    Formatter.formatShortFileSize(context, exception.availableCloudSpace), ""
                )

                BackupExceptionType.NETWORK -> context.getString(R.string.could_not_connect_to_network_check_connection)
                BackupExceptionType.GENERAL -> context.getString(R.string.unknown_error_restore)
                BackupExceptionType.GREATER_THAN_1GB_FILE_PRESENT -> {
                    val maxFileSize = "1"
                    Toast.makeText(
                        context,
                        context.getString(R.string.could_not_backup_files_larger_than_ps_gb, maxFileSize),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Returns from show before the dialog is built, so this type produces only the
                    // toast.
                    return
                }

                else -> exception.type.getMessage()
            }
            setMessage(message)
            setPositiveButton(
                android.R.string.ok
            ) { _, _ ->
                // Nothing to do; the dialog just closes
            }
        }
        val dialog = dialogBuilder.create()
        dialog.h()
        dialog.show()
    }
}

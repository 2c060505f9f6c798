/*
 * Tells the user why a backup failed, choosing the output by exception type. Most types open an
 * alert with an OK button, while a file over 1 GB only shows a short toast. The storage-shortage
 * message formats the upload size and free cloud space as short file sizes. Types without their
 * own branch show the type's getMessage text.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.app.AlertDialog
import android.content.Context
import android.text.format.Formatter
import android.widget.Toast

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupExceptionType

class BackupErrorDialog(val context: Context, val exception: BackupException) {

  fun show() {
    val dialog = AlertDialog.Builder(context)
    dialog.setTitle(context.getString(R.string.backup_failed_dialog_header))
    when (exception.type) {
      // formatShortFileSize turns the byte counts into short, locale-formatted text.
      BackupExceptionType.INSUFFICIENT_STORAGE_SPACE -> {
        dialog.setMessage(
            context.getString(R.string.insufficient_storage_space_message,
                Formatter.formatShortFileSize(context, exception.uploadSize),
                context.getString(R.string.app_real_name),
                Formatter.formatShortFileSize(context, exception.availableCloudSpace),
                ""
            )
        )
      }
      BackupExceptionType.NETWORK -> {
        dialog.setMessage(context.getString(R.string.could_not_connect_to_network_check_connection))
      }
      BackupExceptionType.GENERAL -> {
        dialog.setMessage(context.getString(R.string.unknown_error_restore))
      }

      // Returns before the dialog is created, so this case shows only the toast and no alert.
      BackupExceptionType.GREATER_THAN_1GB_FILE_PRESENT -> {
        val toast = Toast.makeText(
            context,
            context.getString(R.string.could_not_backup_files_larger_than_ps_gb, "1"),
            Toast.LENGTH_SHORT
        )
        toast.show()
        return
      }
      else -> {
        // Covers every type without its own branch above, using text the type itself supplies.
        dialog.setMessage(exception.type.getMessage())
      }
    }


    // The OK handler is empty, so pressing it only closes the alert.
    dialog.setPositiveButton(android.R.string.ok) { _, _ -> }
    dialog.create().show()
  }
}

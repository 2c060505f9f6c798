/*
 * Shows a non-cancelable cancelling dialog with an indeterminate bar, reusing the progress dialog
 * layout. It is built once in init. show and dismiss check the current showing state first, so
 * repeated calls change nothing.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupRestoreProgressDialogLayoutBinding

class BackupRestoreCancelDialog(private val context: Context) {

    private val cancelDialog: AlertDialog
    private val binding: BackupRestoreProgressDialogLayoutBinding

    init {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        binding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))
        binding.progressbar.isIndeterminate = true
        // Removes only the top padding of the dialog layout; the left, right and bottom padding
        // keep their values from the layout.
        binding.dialogLayout.setPadding(
            binding.dialogLayout.paddingLeft,
            0,
            binding.dialogLayout.paddingRight,
            binding.dialogLayout.paddingBottom
        )
        builder.setView(binding.root)
        cancelDialog = builder.create()
        cancelDialog.setTitle(R.string.cancelling)
        // setCancelable(false) stops the back key from dismissing the dialog; no buttons are
        // added, so the owner must call dismiss.
        cancelDialog.setCancelable(false)
    }

    fun show() {
        if (!cancelDialog.isShowing) {
            cancelDialog.show()
        }
    }

    fun dismiss() {
        if (cancelDialog.isShowing) {
            cancelDialog.dismiss()
        }
    }
}

/*
 * Shows a non-cancelable dialog titled with the cancelling string, built on the progress layout
 * with only an indeterminate bar in use; show() and dismiss() check isShowing first, so repeated
 * calls have no effect.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.databinding.BackupRestoreProgressDialogLayoutBinding

class BackupRestoreCancelDialog(val context: Context) {
    private val cancelDialog: AlertDialog
    private val binding: BackupRestoreProgressDialogLayoutBinding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        val dialogBuilder = AlertDialog.Builder(context)
        binding.progressbar.isIndeterminate = true
        // The top padding is set to zero and the left, right and bottom padding are kept.
        binding.dialogLayout.setPadding(
            binding.dialogLayout.paddingLeft,
            0,
            binding.dialogLayout.paddingRight,
            binding.dialogLayout.paddingBottom
        )

        dialogBuilder.setView(binding.root)
        cancelDialog = dialogBuilder.create()
        cancelDialog.setTitle(R.string.cancelling)
        // Without buttons or back-key cancel, only dismiss() can close the dialog.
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

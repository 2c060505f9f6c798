/*
 * Shows a non-cancelable dialog titled as cancelling while a cancel request is handled, reusing
 * the progress layout with only its spinning bar. Show and dismiss check the showing state, so
 * repeated calls do nothing.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.content.Context
import android.view.LayoutInflater

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupRestoreProgressDialogLayoutBinding

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h

class BackupRestoreCancelDialog(
    private val context: Context
) {
    private val cancelDialog: AlertDialog

    private val binding: BackupRestoreProgressDialogLayoutBinding

    init {
        val builder = AlertDialog.Builder(context)
        binding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))
        // The bar stays indeterminate for the dialog's lifetime, since no method here reports
        // numeric progress.
        binding.progressbar.setIndeterminate(true)
        // Top padding is zeroed while left, right and bottom padding are kept.
        binding.dialogLayout.setPadding(
            binding.dialogLayout.getPaddingLeft(),
            0,
            binding.dialogLayout.getPaddingRight(),
            binding.dialogLayout.getPaddingBottom()
        )
        // custom content view of the dialog
        builder.setView(binding.root)
        cancelDialog = builder.create()
        cancelDialog.h()
        cancelDialog.setTitle(R.string.cancelling)
        cancelDialog.setCancelable(false)
    }

    fun dismiss() {
        if (cancelDialog.isShowing()) {
            cancelDialog.dismiss()
        }
    }

    fun show() {
        if (!cancelDialog.isShowing()) {
            cancelDialog.show()
        }
    }
}

/*
 * Wraps a non-cancelable AlertDialog that reports backup progress, with a Hide button and a Cancel
 * button whose listeners the caller supplies. collecting() switches it to an indeterminate spinner
 * titled with the item being gathered. backingUpData() switches it to a determinate bar with
 * percentage and byte-count text. Both update methods do nothing unless show() has already put the
 * dialog on screen. Every call is logged to the injected history.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.databinding.BackupRestoreProgressDialogLayoutBinding
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupProgressDialog(
    val context: Context,
    positiveButtonClickListener: DialogInterface.OnClickListener,
    negativeButtonClickListener: DialogInterface.OnClickListener
) : KoinComponent {
    private val tag = javaClass.simpleName
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    private val history by inject<History>(named("backupRestoreHistory")) // injecting named
    private val progressDialog: AlertDialog
    private val binding: BackupRestoreProgressDialogLayoutBinding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(binding.root)
            .setTitle(R.string.backing_up_data)
            .setPositiveButton(R.string.button_hide, positiveButtonClickListener)
            .setNegativeButton(R.string.cancel, negativeButtonClickListener)
        progressDialog = dialogBuilder.create()
        // Both flags are cleared, so neither an outside touch nor the back key closes the dialog;
        // only its buttons or dismiss() can.
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
    }

    fun collecting(name: String) {
        history.v(tag, "collecting() - name[$name]")
        if (!isShowing()) {
            return
        }
        // Cancel stays disabled while items are being collected and is re-enabled only by
        // backingUpData().
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        progressDialog.setTitle(context.getString(R.string.collecting_ps_data, name))
        binding.progressbar.isIndeterminate = true
        binding.backupRestoreDialogPercent.visibility = View.GONE
        binding.backupRestoreDialogCount.visibility = View.GONE
    }

    fun backingUpData(progress: Long, total: Long) {
        history.v(tag, "backingUpData() - progress[$progress], total[$total]")
        if (!isShowing()){
            return
        }
        // A zero total returns before the division below and leaves the previous view as it was.
        if (total == 0L) {
            return
        }
        // Cancel is usable only while bytes remain; once progress reaches or passes total, it is
        // disabled.
        if (progress < total) {
            progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = true
        } else {
            progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        }
        progressDialog.setTitle(R.string.backing_up_data)
        binding.progressbar.isIndeterminate = false
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE

        // Uses float division, then truncates: progress 250 of total 1000 gives 25, and 999 of
        // 1000 gives 99.9, which becomes 99.
        binding.progressbar.progress = (progress.toFloat() / total * 100).toInt()
        binding.backupRestoreDialogPercent.text = backupRestoreStringUtil.getPercentage(progress, total)
        binding.backupRestoreDialogCount.text = backupRestoreStringUtil.getByteCount(progress, total)
    }

    fun show() {
        history.v(tag, "show()")
        if (!isShowing()) {
            progressDialog.show()
        }
    }

    fun dismiss() {
        history.v(tag, "dismiss()")
        if (isShowing()) {
            progressDialog.dismiss()
        }
    }

    /**
     * Each check writes its own history entry, so show(), dismiss() and the update methods log
     * twice per call.
     */
    private fun isShowing(): Boolean {
        val isShowing =progressDialog.isShowing
        history.v(tag,"isShowing() - isShowing[$isShowing]")
        return isShowing
    }
}

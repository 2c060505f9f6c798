/*
 * Wraps a non-cancelable alert dialog that reports backup progress, built once in the constructor
 * from a custom progress layout with hide and cancel buttons whose listeners the caller supplies.
 * The caller shows it, then calls collecting while items are gathered and backingUpData as bytes
 * are transferred. Each update first checks the showing state and returns early otherwise, so
 * updates before show or after dismiss are dropped. Both update paths switch the same progress bar
 * and text views between indeterminate and determinate modes.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupRestoreProgressDialogLayoutBinding
import com.samsung.knox.securefolder.common.debug.dump.History

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class BackupProgressDialog(
    private val context: Context,
    positiveButtonClickListener: DialogInterface.OnClickListener,
    negativeButtonClickListener: DialogInterface.OnClickListener
) : KoinComponent {
    private val TAG: String = "BackupProgressDialog"

    private val binding: BackupRestoreProgressDialogLayoutBinding

    private val progressDialog: AlertDialog

    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * Each read logs the current showing state to the injected history before returning it, so
     * show, dismiss and every update method leave a trace.
     */
    private val isShowing: Boolean
        get() {
            val isShowing = progressDialog.isShowing
            history.v(TAG, "isShowing() - isShowing[$isShowing]")
            return isShowing
        }

    init {
        val builder = AlertDialog.Builder(context)
        binding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))
        // custom content view of the dialog
        builder.setView(binding.root)
        builder.setTitle(R.string.backing_up_data)
        builder.setPositiveButton(R.string.button_hide, positiveButtonClickListener)
        builder.setNegativeButton(R.string.cancel, negativeButtonClickListener)
        progressDialog = builder.create()
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.h()
        // Touch outside and the back key cannot close the dialog; it closes through its buttons or
        // dismiss.
        progressDialog.setCancelable(false)
    }

    fun show() {
        history.v(TAG, "show()")
        if (!isShowing) {
            progressDialog.show()
        }
    }

    fun dismiss() {
        history.v(TAG, "dismiss()")
        if (isShowing) {
            progressDialog.dismiss()
        }
    }

    fun collecting(name: String) {
        history.v(TAG, "collecting() - name[$name]")
        if (!isShowing) {
            return
        }
        // Cancel is disabled while collecting; backingUpData turns it back on once bytes remain to
        // transfer.
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = false
        progressDialog.setTitle(context.getString(R.string.collecting_ps_data, name))

        binding.progressbar.setIndeterminate(true)
        binding.backupRestoreDialogPercent.visibility = View.GONE
        binding.backupRestoreDialogCount.visibility = View.GONE
    }

    fun backingUpData(progress: Long, total: Long) {
        history.v(TAG, "backingUpData() - progress[$progress], total[$total]")
        // A zero total returns before the division below, which would otherwise yield NaN or
        // infinity.
        if (!isShowing || total == 0L) {
            return
        }

        // Cancel stays available only while bytes remain; once progress reaches or passes total it
        // is disabled.
        if (progress < total) {
            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = true
        } else {
            progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = false
        }
        progressDialog.setTitle(R.string.backing_up_data)

        binding.progressbar.setIndeterminate(false)
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE

        // The percent is computed in float, then truncated; progress 1 of total 3 gives 33.33, and
        // the bar is set to 33.
        val value = (progress.toFloat() / total.toFloat()) * 100
        binding.progressbar.setProgress(value.toInt())

        binding.backupRestoreDialogPercent.text =
            backupRestoreStringUtil.getPercentage(progress, total)

        binding.backupRestoreDialogCount.text = backupRestoreStringUtil.getByteCount(progress, total)
    }
}

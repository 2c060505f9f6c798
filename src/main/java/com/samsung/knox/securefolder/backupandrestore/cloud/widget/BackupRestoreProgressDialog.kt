/*
 * Wraps a non-cancelable dialog that reports a restore from cloud backup: first a download with
 * byte progress, then items restored one by one. The caller shows it and drives it through
 * updateRestoreProgressDialogState, which maps Download to onDownloadStarted and Restore to
 * onRestoreStarted, plus onDownloadProgress and onRestoreProgress for each update. Every update
 * method returns early when the dialog is not showing. All of them switch the same bar, percent
 * and count views between a determinate download view and an indeterminate restore view.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupRestoreProgressDialogLayoutBinding
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class BackupRestoreProgressDialog(
    private val context: Context,
    positiveButtonClickListener: DialogInterface.OnClickListener,
    negativeButtonClickListener: DialogInterface.OnClickListener
) : KoinComponent {
    private val TAG: String = "BackupRestoreProgressDialog"

    private val progressDialog: AlertDialog
    private val binding: BackupRestoreProgressDialogLayoutBinding

    private val history: History by inject(named("backupRestoreHistory"))
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

    init {
        val builder = AlertDialog.Builder(context)
        binding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))
        // custom content view of the dialog
        builder.setView(binding.root)
        builder.setTitle(R.string.downloading_backup_data)
        builder.setPositiveButton(R.string.button_hide, positiveButtonClickListener)
        builder.setNegativeButton(R.string.cancel, negativeButtonClickListener)
        progressDialog = builder.create()
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.h()
        // Touch outside and the back key cannot close it; the hide and cancel buttons and dismiss
        // still can.
        progressDialog.setCancelable(false)
    }

    fun show() {
        if (!progressDialog.isShowing()) {
            progressDialog.show()
        }
    }

    fun dismiss() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss()
        }
    }

    fun onDownloadStarted() {
        if (!progressDialog.isShowing()) {
            return
        }
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        // Download start disables cancel; the first onDownloadProgress with bytes remaining turns
        // it back on.
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = false
        progressDialog.setTitle(R.string.downloading_backup_data)
        binding.progressbar.setIndeterminate(false)
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE
    }

    fun onDownloadProgress(progressData: BackupRestoreProgressData) {
        // A zero total is skipped before the percent and byte strings are built from currentSize
        // and total.
        if (!progressDialog.isShowing() || progressData.total == 0L) {
            return
        }
        // Cancel is enabled while currentSize is below total and disabled once the download
        // reaches or passes it.
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled =
            progressData.currentSize < progressData.total
        progressDialog.setTitle(R.string.downloading_backup_data)
        binding.progressbar.setIndeterminate(false)
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE
        // Unlike the backup dialog, the bar takes the percent carried in progressData rather than
        // computing it from the sizes.
        binding.progressbar.setProgress(progressData.percent)
        binding.backupRestoreDialogPercent.text =
            backupRestoreStringUtil.getPercentage(
                progressData.currentSize,
                progressData.total
            )
        binding.backupRestoreDialogCount.text =
            backupRestoreStringUtil.getByteCount(
                progressData.currentSize,
                progressData.total
            )
    }

    fun onRestoreStarted() {
        if (!progressDialog.isShowing()) {
            return
        }
        // Restore start shows an indeterminate bar with the counters hidden and cancel disabled,
        // and onRestoreProgress keeps that layout on every call.
        progressDialog.setTitle(R.string.connecting)
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = false
        binding.progressbar.setIndeterminate(true)
        binding.backupRestoreDialogPercent.visibility = View.GONE
        binding.backupRestoreDialogCount.visibility = View.GONE
    }

    fun onRestoreProgress(name: String) {
        var name = name
        if (!progressDialog.isShowing()) {
            return
        }
        // Names beginning with the APK item's string have that prefix stripped before display,
        // except the exact APK_LAYOUT string; if ItemType.APK prints as APK, a name
        // APKcom.example.app shows as com.example.app.
        if (name.startsWith(ItemType.APK.toString()) && name != ItemType.APK_LAYOUT.toString()) {
            name = name.substring(ItemType.APK.toString().length)
        }
        progressDialog.setTitle(context.getString(R.string.restoring_ps_data, name))
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = false
        binding.progressbar.setIndeterminate(true)
        binding.backupRestoreDialogPercent.visibility = View.GONE
        binding.backupRestoreDialogCount.visibility = View.GONE
    }

    fun updateRestoreProgressDialogState(state: BackupRestoreState) {
        // Default only logs, Download and Restore switch the view, and any other state throws
        // IllegalArgumentException.
        when (state) {
            BackupRestoreState.Default -> {
                history.d(TAG, "state is Default")
            }

            BackupRestoreState.Download -> {
                onDownloadStarted()
            }

            BackupRestoreState.Restore -> {
                onRestoreStarted()
            }

            else -> throw IllegalArgumentException("instance of RestoreProgressDialogState is null")
        }
    }
}

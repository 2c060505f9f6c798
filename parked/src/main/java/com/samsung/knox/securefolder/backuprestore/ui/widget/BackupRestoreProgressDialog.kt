/*
 * Wraps a non-cancelable restore dialog with Hide and Cancel buttons. It moves through three
 * views: a determinate download bar with percentage and byte counts, an indeterminate "connecting"
 * view, and an indeterminate view titled with the item being restored.
 * updateRestoreProgressDialogState() picks the start view from the state, and the progress methods
 * refresh it. Every update method returns early unless show() has already displayed the dialog.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.BackupRestoreState
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.databinding.BackupRestoreProgressDialogLayoutBinding
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupRestoreProgressDialog(
    val context: Context,
    positiveButtonClickListener: DialogInterface.OnClickListener,
    negativeButtonClickListener: DialogInterface.OnClickListener
) : KoinComponent {
    val tag: String = javaClass.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    private val progressDialog: AlertDialog
    private val binding: BackupRestoreProgressDialogLayoutBinding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(binding.root)
            .setTitle(R.string.downloading_backup_data)
            .setPositiveButton(R.string.button_hide, positiveButtonClickListener)
            .setNegativeButton(R.string.cancel, negativeButtonClickListener)
        progressDialog = dialogBuilder.create()
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
    }

    /**
     * Download and Restore map to their start handlers, Default only logs, and any other state
     * throws IllegalArgumentException.
     */
    fun updateRestoreProgressDialogState(state: BackupRestoreState) {
        when (state) {
            BackupRestoreState.Download -> {
                onDownloadStarted()
            }

            BackupRestoreState.Restore -> {
                onRestoreStarted()
            }

            BackupRestoreState.Default -> {
                history.d(tag, "state is Default")
            }

            else -> throw IllegalArgumentException("instance of RestoreProgressDialogState is null")
        }
    }

    /**
     * Download begins with Cancel disabled; onDownloadProgress() enables it while bytes remain.
     */
    fun onDownloadStarted() {
        if (!progressDialog.isShowing) {
            return
        }
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        progressDialog.setTitle(R.string.downloading_backup_data)
        binding.progressbar.isIndeterminate = false
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE
    }

    fun onDownloadProgress(progressData: BackupRestoreProgressData) {
        if (!progressDialog.isShowing) {
            return
        }
        // A zero total is ignored, so the last shown progress stays on screen.
        if (progressData.total == 0L) {
            return
        }
        // Cancel is enabled only while the current size is below total, and disabled once the
        // download is complete.
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = progressData.getCurrentSize() < progressData.total
        progressDialog.setTitle(R.string.downloading_backup_data)
        binding.progressbar.isIndeterminate = false
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE

        // The bar value is taken as is from progressData.percent rather than computed here, while
        // the text comes from the current size and the total.
        binding.progressbar.progress = progressData.percent
        binding.backupRestoreDialogPercent.text = backupRestoreStringUtil.getPercentage(progressData.getCurrentSize(), progressData.total)
        binding.backupRestoreDialogCount.text = backupRestoreStringUtil.getByteCount(progressData.getCurrentSize(), progressData.total)
    }

    fun onRestoreStarted() {
        if (!progressDialog.isShowing) {
            return
        }
        progressDialog.setTitle(R.string.connecting)
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        binding.progressbar.isIndeterminate = true
        binding.backupRestoreDialogPercent.visibility = View.GONE
        binding.backupRestoreDialogCount.visibility = View.GONE
    }

    /**
     * Each restored item shows its name in the title with an indeterminate bar, and Cancel stays
     * disabled throughout restore.
     */
    fun onRestoreProgress(name: String) {
        if (!progressDialog.isShowing) {
            return
        }
        var itemName = name
        // Names that start with the APK type string lose that prefix, so a name made of that
        // prefix followed by foo is shown as foo. A name exactly equal to the APK_LAYOUT string is
        // kept whole.
        if (itemName.startsWith(ItemType.APK.toString()) && itemName != ItemType.APK_LAYOUT.toString()) {
            itemName = itemName.substring(ItemType.APK.toString().length)
        }
        progressDialog.setTitle(context.getString(R.string.restoring_ps_data, itemName))
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        binding.progressbar.isIndeterminate = true
        binding.backupRestoreDialogPercent.visibility = View.GONE
        binding.backupRestoreDialogCount.visibility = View.GONE
    }

    fun show() {
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }
    }

    fun dismiss() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }
}

/*
 * Drives a non-cancelable restore dialog through a download phase and then a restore phase.
 * updateRestoreProgressDialogState maps a BackupRestoreState to the matching start method. After
 * that, onDownloadProgress fills the determinate bar from BackupRestoreProgressData, and
 * onRestoreProgress retitles the dialog per restored item over an indeterminate bar. Each update
 * method returns early while the dialog is hidden, so show must come first. Cancel is disabled in
 * every state except a download that has not yet finished.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupRestoreProgressDialogLayoutBinding
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.qualifier

class BackupRestoreProgressDialog(
    private val context: Context,
    positiveButtonClickListener: DialogInterface.OnClickListener,
    negativeButtonClickListener: DialogInterface.OnClickListener
) : KoinComponent {

    private val progressDialog: AlertDialog
    private val binding: BackupRestoreProgressDialogLayoutBinding
    private val tag: String = BackupRestoreProgressDialog::class.java.simpleName

    init {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        binding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))
        builder.setView(binding.root)
            .setTitle(R.string.downloading_backup_data)
            .setPositiveButton(
                R.string.button_hide,
                positiveButtonClickListener
            )
            .setNegativeButton(R.string.cancel, negativeButtonClickListener)
        progressDialog = builder.create()
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
    }

    /**
     * Shows the percent and count views for the download phase but keeps cancel disabled until the
     * first progress report enables it.
     */
    fun onDownloadStarted() {
        if (!progressDialog.isShowing) {
            return
        }

        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        progressDialog.setTitle(R.string.downloading_backup_data)
        binding.progressbar.isIndeterminate = false
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE
    }

    /**
     * The bar value comes straight from data.percent. The percent and count texts are formatted
     * from currentSize and total, so the bar and the text show the same figure only if the data
     * keeps them consistent. A zero total is skipped, leaving the previous values on screen.
     */
    fun onDownloadProgress(data: BackupRestoreProgressData) {
        if (!progressDialog.isShowing) {
            return
        }

        if (data.total == 0L) {
            return
        }

        // Cancel is enabled while bytes remain; for example, currentSize 900 and total 1000
        // enables it, and 1000 and 1000 disables it.
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled =
            data.currentSize < data.total

        progressDialog.setTitle(R.string.downloading_backup_data)
        binding.progressbar.isIndeterminate = false
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE
        binding.progressbar.progress = data.percent
        binding.backupRestoreDialogPercent.text =
            backupRestoreStringUtil.getPercentage(data.currentSize, data.total)
        binding.backupRestoreDialogCount.text =
            backupRestoreStringUtil.getByteCount(data.currentSize, data.total)
    }

    fun onRestoreStarted() {
        if (!progressDialog.isShowing) {
            return
        }

        // The connecting title over an indeterminate bar covers the gap before the first restored
        // item is reported.
        progressDialog.setTitle(R.string.connecting)
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        binding.progressbar.isIndeterminate = true
        binding.backupRestoreDialogPercent.visibility = View.GONE
        binding.backupRestoreDialogCount.visibility = View.GONE
    }

    /**
     * Each restored item replaces the title. The percent and count views stay hidden in this
     * phase, and cancel stays disabled.
     */
    fun onRestoreProgress(name: String) {
        if (!progressDialog.isShowing) {
            return
        }

        // Strip the APK type prefix from the name, except for the APK layout item
        val apkLayoutlayout = ItemType.APK.toString()
        // The comparison uses the string forms of the enum values. A name equal to APK_LAYOUT's
        // string is kept whole even when it starts with APK's string.
        val fixed =
            if (name.startsWith(apkLayoutlayout) && name != ItemType.APK_LAYOUT.toString())
                name.substring(apkLayoutlayout.length)
            else
                name

        val title = context.getString(R.string.restoring_ps_data, fixed)
        progressDialog.setTitle(title)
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

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    private val history: History by inject(
        qualifier = qualifier("backupRestoreHistory"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Default only logs a debug entry and leaves the dialog unchanged. Any state other than
     * Download, Restore or Default throws IllegalArgumentException.
     */
    fun updateRestoreProgressDialogState(state: BackupRestoreState) {
        when (state) {
            BackupRestoreState.Download -> onDownloadStarted()

            BackupRestoreState.Restore -> onRestoreStarted()

            BackupRestoreState.Default -> history.d(tag, "state is Default")

            else -> throw IllegalArgumentException("instance of RestoreProgressDialogState is null")
        }
    }
}

/*
 * Wraps a non-cancelable AlertDialog that reports backup progress in one of two looks: an
 * indeterminate bar titled with the item being collected, or a determinate bar with percent and
 * byte-count text. The dialog and its view binding are built once in init and reused for the
 * object's lifetime. The update methods do nothing while the dialog is hidden, so callers must
 * call show before progress updates appear. The hide and cancel listeners come from the caller,
 * and the string formatter and History logger are injected lazily from the global Koin context.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupRestoreProgressDialogLayoutBinding
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.qualifier

class BackupProgressDialog(
    private val context: Context,
    positiveButtonClickListener: DialogInterface.OnClickListener,
    negativeButtonClickListener: DialogInterface.OnClickListener
) : KoinComponent {

    private val progressDialog: AlertDialog
    private val binding: BackupRestoreProgressDialogLayoutBinding
    private val tag: String = BackupProgressDialog::class.java.simpleName

    /**
     * The builder, binding and dialog are set up here once, so every later call changes views on
     * this same dialog instead of building a new one.
     */
    init {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        binding = BackupRestoreProgressDialogLayoutBinding.inflate(LayoutInflater.from(context))
        builder.setView(binding.root)
            .setTitle(R.string.backing_up_data)
            .setPositiveButton(
                R.string.button_hide,
                positiveButtonClickListener
            )
            .setNegativeButton(
                R.string.cancel,
                negativeButtonClickListener
            )
        progressDialog = builder.create()
        progressDialog.setCanceledOnTouchOutside(false)
        // With both flags off, the dialog cannot be dismissed by the back key or an outside touch,
        // only through its buttons or dismiss().
        progressDialog.setCancelable(false)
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
     * Switches the dialog to the determinate look and fills it from a byte count. A zero total
     * returns early because it would divide by zero. Cancel stays enabled only while progress is
     * below total, so it becomes disabled once the backup reaches 100 percent.
     */
    fun backingUpData(progress: Long, total: Long) {
        history.v(tag, "backingUpData() - progress[$progress], total[$total]")

        if (!isShowing()) {
            return
        }

        if (total == 0L) {
            return
        }

        if (progress < total) {
            progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = true
        } else {
            progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        }
        progressDialog.setTitle(R.string.backing_up_data)
        binding.progressbar.isIndeterminate = false
        binding.backupRestoreDialogPercent.visibility = View.VISIBLE
        binding.backupRestoreDialogCount.visibility = View.VISIBLE
        // Float division scaled to a percentage; for example, progress 250 and total 1000 gives
        // 0.25 * 100 = 25.
        binding.progressbar.progress = ((progress.toFloat() / total) * 100).toInt()
        binding.backupRestoreDialogPercent.text =
            backupRestoreStringUtil.getPercentage(progress, total)
        binding.backupRestoreDialogCount.text = backupRestoreStringUtil.getByteCount(progress, total)
    }

    /**
     * Switches to the indeterminate look and hides the percent and count views with GONE. Cancel
     * is disabled during this phase, and a later backingUpData call makes the hidden views visible
     * again.
     */
    fun collecting(name: String) {
        history.v(tag, "collecting() - name[$name]")

        if (!isShowing()) {
            return
        }

        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        val title: String = context.getString(R.string.collecting_ps_data, name)
        progressDialog.setTitle(title)
        binding.progressbar.isIndeterminate = true
        binding.backupRestoreDialogPercent.visibility = View.GONE
        binding.backupRestoreDialogCount.visibility = View.GONE
    }

    /**
     * Every guard in show, dismiss and the update methods goes through here, so each check also
     * writes a History entry.
     */
    private fun isShowing(): Boolean {
        val isShowing = progressDialog.isShowing
        history.v(tag, "isShowing() - isShowing[$isShowing]")
        return isShowing
    }

    /**
     * Resolves the injected properties below from the app-wide Koin container started elsewhere.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val history: History by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = qualifier("backupRestoreHistory")
    )
}

/*
 * Shows a non-cancelable alert dialog with a progress bar, a percentage and a file count during
 * backup, with Cancel and Hide buttons that both go to one listener in the view model. Because
 * viewModelStore is overridden, the view model comes from the injected store rather than from this
 * fragment. Callers open it with showDialog, push values through updateBackupProgress and close it
 * with dismissDialog. Each of these checks isAdded, so a repeated or late call does nothing.
 */
package com.samsung.knox.securefolder.settings.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.databinding.UninstallProgressDialogBinding
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.settings.util.SettingsStringUtil
import com.samsung.knox.securefolder.settings.viewmodel.UninstallDialogsViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UninstallProgressDialog : DialogFragment(), KoinComponent {
    private val viewModel: UninstallDialogsViewModel by viewModels()
    private val moreSettingsStore: ViewModelStore by inject(named(ViewModelStoreType.Single))

    /**
     * The lazy binding keeps one view for the fragment's lifetime, so a recreated dialog gets the
     * same root view.
     */
    val binding by lazy {
        UninstallProgressDialogBinding.inflate(LayoutInflater.from(requireActivity()))
    }

    // View models of this dialog are kept in the injected settings store
    override val viewModelStore: ViewModelStore
        get() = moreSettingsStore

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        // A reused root may still be attached to the previous dialog, and setView on a view that
        // already has a parent would throw.
        binding.root.parent?.let {
            (it as ViewGroup).removeView(binding.root)
        }
        alertDialogBuilder.apply {
            setView(binding.root)
            setMessage(get<SettingsStringUtil>().getSecureFolderBackupPath())
            setCancelable(false)
            setNegativeButton(getString(android.R.string.cancel), viewModel.progressDialogClickListener)
            setPositiveButton(getString(R.string.hide), viewModel.progressDialogClickListener)
        }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(false)

        return alertDialog
    }

    fun updateBackupProgress(progressData: BackupProgressData) {
        if (!isAdded) return
        // A zero total leaves the earlier values on screen; for example, percent 40 with 8 of 20
        // files shows "40%" and "8/20".
        if(progressData.totalFileCount == 0) return
        binding.progressBar.progress = progressData.percent
        binding.dialogPercent.text = "${progressData.percent}%"
        binding.dialogCount.text = "${progressData.backupFileCount}/${progressData.totalFileCount}"
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        if (isAdded) return
        show(manager, tag)
    }

    fun dismissDialog() {
        if (!isAdded) return
        dismiss()
    }
}

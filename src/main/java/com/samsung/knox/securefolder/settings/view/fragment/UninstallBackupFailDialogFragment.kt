/*
 * Shows a retry-or-later dialog after a failed backup and passes on the outcome the view model
 * produces. The view model handles both buttons and publishes a bundle through fragmentResult,
 * which the observer forwards as a fragment result.
 */
package com.samsung.knox.securefolder.settings.view.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.viewmodel.UninstallBackupFailDialogFragmentViewModel

class UninstallBackupFailDialogFragment : DialogFragment() {
    private val uninstallBackupFailDialogFragmentViewModel:
            UninstallBackupFailDialogFragmentViewModel by viewModels()

    private fun createAlertDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.secure_folder_backup_fail_title)
            .setMessage(R.string.something_went_wrong_try_again)
            .setCancelable(true)
            .setPositiveButton(R.string.retry, uninstallBackupFailDialogFragmentViewModel)
            .setNegativeButton(R.string.later, uninstallBackupFailDialogFragmentViewModel)
            .create()
            .also { it.setCanceledOnTouchOutside(false) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Registered before the dialog is built, so button results are observed as soon as it
        // shows.
        initObserver()
        return createAlertDialog()
    }

    private fun handleFragmentResult(fragment: UninstallBackupFailDialogFragment, result: Bundle) {
        // Listeners registered under this key receive the bundle.
        fragment.setFragmentResult("uninstall request key", result)
    }

    private fun initObserver() {
        uninstallBackupFailDialogFragmentViewModel.fragmentResult.observe(this, EventObserver {
            handleFragmentResult(this, it)
        })
    }
}

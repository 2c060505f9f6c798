/*
 * Shows a backup-failure alert with Retry and Later buttons, and both clicks go to the view model.
 * Results come back through the view model's fragmentResult LiveData. onCreateDialog starts
 * observing it before building the dialog, and each delivered Bundle is passed to
 * sendFragmentResult.
 */
package com.samsung.knox.settings.securefolder.view.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.viewmodel.UninstallBackupFailDialogFragmentViewModel
import fragmentresult.sendFragmentResult

class UninstallBackupFailDialogFragment : DialogFragment() {

    private val uninstallBackupFailDialogFragmentViewModel: UninstallBackupFailDialogFragmentViewModel by viewModels()

    private fun createAlertDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.secure_folder_backup_fail_title)
            setMessage(R.string.something_went_wrong_try_again)
            setCancelable(true)
            setPositiveButton(
                R.string.retry,
                uninstallBackupFailDialogFragmentViewModel
            )

            setNegativeButton(
                R.string.later,
                uninstallBackupFailDialogFragmentViewModel
            )
        }

            .create().apply {
                // Back can still cancel the dialog because setCancelable is true, but touches
                // outside it do not.
                setCanceledOnTouchOutside(false)
            }
    }

    private fun initObserver() {
        // The fragment is the lifecycle owner, so results are delivered only while the fragment is
        // active.
        uninstallBackupFailDialogFragmentViewModel.fragmentResult.observe(this, EventObserver<Bundle> {
            sendFragmentResult(this, it)
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initObserver()
        return createAlertDialog()
    }
}

/*
 * Shows a cancelable confirm dialog for disabling one app, whose package name and title are read
 * from the host activity's intent extras. Only the positive button asks the view model to disable
 * that package; either button dismisses the dialog. When the fragment is destroyed it finishes its
 * host activity, so that activity lasts only as long as the dialog.
 */
package com.samsung.knox.launcher.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.viewmodel.DisableAppActivityViewModel

import org.koin.core.component.KoinComponent

class DisableAppDialogFragment : DialogFragment(), KoinComponent, DialogInterface.OnClickListener {
    private val viewModel: DisableAppActivityViewModel by viewModels()

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            viewModel.disable(appPackageName)
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setTitle(appTitle)
            .setPositiveButton(R.string.disable, this)
            .setNegativeButton(R.string.cancel, this)
            .setMessage(R.string.disable_this_app)
            .create()
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().finish()
    }

    /**
     * A missing extra becomes an empty string, so the dialog can still be shown and the disable
     * call still receives a non-null argument.
     */
    private val appPackageName: String
        get() = requireActivity().intent.getStringExtra("app_package_name") ?: ""
    private val appTitle: String
        get() = requireActivity().intent.getStringExtra("app_title") ?: ""
}

/*
 * Builds the confirmation alert for shutting down the secure folder and ties its lifetime to the
 * hosting activity. Both buttons report to the same view model, which acts as the click listener
 * and picks the action from the button code. When the fragment detaches, the host activity is
 * finished.
 */
package com.samsung.knox.settings.securefolder.view.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.viewmodel.ShutDownSecureFolderDialogFragmentViewModel

class ShutDownSecureFolderDialogFragment : DialogFragment() {
    private val shutDownSecureFolderDialogFragmentViewModel by viewModels<ShutDownSecureFolderDialogFragmentViewModel>()

    private fun createAlertDialog(): AlertDialog {
        val alertDialog = AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.shut_down_secure_folder_dialog_title)
            setMessage(R.string.shut_down_secure_folder_dialog_message)
            setPositiveButton(R.string.ok, shutDownSecureFolderDialogFragmentViewModel)
            setNegativeButton(R.string.cancel, shutDownSecureFolderDialogFragmentViewModel)
        }.create()

        return alertDialog
    }

    override fun onDetach() {
        super.onDetach()

        // Because this runs on detach, the host activity closes whichever button was pressed.
        requireActivity().finish()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = createAlertDialog()
}

/*
 * Warns that media files could not be moved and offers to uninstall now or later. Both buttons
 * send their clicks to a view model owned by this fragment, so that view model must implement the
 * dialog click-listener interface. Touching outside the dialog does not close it. Once the
 * fragment detaches from its host activity, that activity is finished, so leaving the dialog also
 * closes the screen.
 */
package com.samsung.knox.settings.securefolder.view.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.viewmodel.UninstallMoveFailDialogFragmentViewModel

class UninstallMoveFailDialogFragment : DialogFragment() {

    /**
     * Scoped to this fragment, so the same instance survives configuration changes and handles
     * clicks from both buttons.
     */
    private val uninstallMoveFailDialogFragmentViewModel: UninstallMoveFailDialogFragmentViewModel by viewModels()

    private fun createAlertDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.could_not_move_media_files)
        builder.setMessage(R.string.could_not_move_media_files_dialog_message)
        // Both labels are upper-cased at runtime from string resources.
        builder.setPositiveButton(
            getString(R.string.settings_uninstall).uppercase(),
            uninstallMoveFailDialogFragmentViewModel
        )
        builder.setNegativeButton(
            getString(R.string.later).uppercase(),
            uninstallMoveFailDialogFragmentViewModel
        )

        return builder.create()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createAlertDialog().apply {
            // NOTE: disable cancel on touch outside
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Runs after the parent call on every detach, including one caused by a configuration
        // change, and closes the host activity.
        requireActivity().finish()
    }
}

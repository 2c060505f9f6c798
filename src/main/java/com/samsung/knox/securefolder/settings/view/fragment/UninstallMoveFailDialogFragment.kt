/*
 * Shows an alert dialog saying media files could not be moved, with uninstall and later buttons
 * whose clicks both go to the fragment's view model, which serves as the dialog click listener.
 * Touching outside the dialog does not close it. When the fragment detaches, the hosting activity
 * is finished, so the activity ends once the dialog goes away.
 */
package com.samsung.knox.securefolder.settings.view.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.viewmodel.UninstallMoveFailDialogFragmentViewModel
import java.util.Locale

class UninstallMoveFailDialogFragment : DialogFragment() {

    private val uninstallMoveFailDialogFragmentViewModel: UninstallMoveFailDialogFragmentViewModel by viewModels()

    private fun createAlertDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.could_not_move_media_files)
            setMessage(R.string.could_not_move_media_files_dialog_message)
            // Labels are uppercased with Locale.ROOT so their casing does not follow the device
            // locale. Both buttons share one listener, which receives the pressed button through
            // its which argument.
            setPositiveButton(getString(R.string.settings_uninstall).uppercase(Locale.ROOT), uninstallMoveFailDialogFragmentViewModel)
            setNegativeButton(getString(R.string.later).uppercase(Locale.ROOT), uninstallMoveFailDialogFragmentViewModel)
        }.create()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return createAlertDialog().apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The fragment detaches after any dismissal, whichever button was pressed, so this closes
        // the activity in every such case.
        requireActivity().finish()
    }
}

/*
 * Asks whether to hide Secure Folder with a cancelable alert whose Hide and Cancel buttons both
 * report to the view model. Any fragment arguments go to the view model before the dialog is
 * built. When the fragment detaches, its host activity is finished.
 */
package com.samsung.knox.settings.securefolder.view.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.viewmodel.AddSecureFolderDialogFragmentViewModel

class AddSecureFolderDialogFragment : DialogFragment() {
    val viewModel by viewModels<AddSecureFolderDialogFragmentViewModel>()

    private fun getBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(context).apply {
        setTitle(R.string.hide_secure_folder)

        setMessage(R.string.hide_secure_folder_message)

        setCancelable(true)

        // The view model is the click listener for both buttons, so it receives every button
        // press.
        setPositiveButton(
            context.getString(R.string.hide),
            viewModel
        )

        setNegativeButton(
            context.getString(R.string.cancel),
            viewModel
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Without arguments, the view model is not updated and the dialog still appears.
        arguments?.let {
            viewModel.updateAddSecureFolderWithBundle(it)
        }

        return getBuilder(requireContext()).create()
    }

    override fun onDetach() {
        super.onDetach()
        // This closes the host activity along with the fragment.
        activity?.finish()
    }
}

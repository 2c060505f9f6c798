package com.samsung.knox.securefolder.settings.view.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.viewmodel.AddSecureFolderDialogFragmentViewModel
import androidx.appcompat.app.AlertDialog

/**
 * A dialog fragment which asks whether Secure Folder should be hidden.
 */
class AddSecureFolderDialogFragment : DialogFragment() {

    /**
     * ViewModel for this fragment
     */
    val viewModel: AddSecureFolderDialogFragmentViewModel by viewModels()

    private fun getBuilder(context: Context): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.hide_secure_folder)
        builder.setMessage(R.string.hide_secure_folder_message)
        // Cancelable dialog, both buttons are handled by the view model
        builder.apply {
            setCancelable(true)
            setPositiveButton(context.getString(R.string.hide), viewModel)
            setNegativeButton(context.getString(R.string.cancel), viewModel)
        }
        return builder
    }

    /**
     * Creates the dialog which displays the "Hide Secure Folder" alert.
     * @param savedInstanceState a previous saved state
     * @return The new dialog created by this fragment
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle: Bundle? = arguments
        bundle?.also {
            // The arguments are applied before the dialog is built, so the view model already
            // holds them when either button reaches it. A null bundle leaves the view model as it
            // is.
            viewModel.updateAddSecureFolderWithBundle(it)
        }

        // requireContext() throws IllegalStateException if the fragment is not attached to a
        // context.
        return getBuilder(requireContext())
            .create()
    }

    override fun onDetach() {
        super.onDetach()
        // Close the hosting activity together with the dialog
        activity?.finish()
    }
}

package com.samsung.knox.securefolder.settings.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.settings.viewmodel.HideSecureFolderDialogViewModel

/**
 * Builds a cancelable dialog that asks whether to hide Secure Folder. Its view model supplies the
 * message and handles both buttons.
 */
class HideSecureFolderDialog: DialogFragment() {

    /**
     * Scoped to this fragment, so the view model outlives configuration changes of the dialog.
     */
    private val viewModel: HideSecureFolderDialogViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        requireContext().apply {
            val dialogBuilder = AlertDialog.Builder(this)

            dialogBuilder.setTitle(R.string.hide_secure_folder)
            dialogBuilder.setMessage(viewModel.getDialogMessage())
            dialogBuilder.setCancelable(true)

            // The same view model is the listener for both buttons, so it tells them apart by the
            // button argument.
            dialogBuilder.setPositiveButton(getString(R.string.hide), viewModel)
            dialogBuilder.setNegativeButton(getString(R.string.cancel), viewModel)

            // The flag is passed on after the message has already been read, but before any button
            // can be clicked.
            arguments?.let {
                viewModel.updateAddSecureFolder(it.getBoolean("bundle_key_add_secure_folder"))
            }

            return dialogBuilder.create()
        }
    }
}

/*
 * Alert dialog that reports media files could not be moved and offers to uninstall now or later.
 * Both buttons go to the same listener from the view model, which receives the id of the pressed
 * button.
 */
package com.samsung.knox.securefolder.settings.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.settings.viewmodel.UninstallDialogsViewModel
import java.util.Locale

class MoveFailDialog : DialogFragment() {

    val viewModel: UninstallDialogsViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        // Locale.ROOT keeps the uppercasing independent of device-locale casing rules.
        val uninstallStr = getString(R.string.settings_uninstall).uppercase(Locale.ROOT)
        val keepStr = getString(R.string.later_button).uppercase(Locale.ROOT)

        builder.setTitle(R.string.could_not_move_media_files)
        builder.setMessage(R.string.could_not_move_media_files_dialog_message)
        builder.setPositiveButton(uninstallStr, viewModel.moveFailDialogClickListener)
        builder.setNegativeButton(keepStr, viewModel.moveFailDialogClickListener)

        val ad = builder.create()
        // A touch outside the dialog does not dismiss it.
        ad.setCanceledOnTouchOutside(false)
        return ad
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        // Showing an instance that is already added would throw, so a repeated call is ignored.
        if (!isAdded) {
            show(manager, tag)
        }
    }
}

/*
 * Shows an alert with a message, a checkbox layout and one OK button. Pressing OK saves the
 * checkbox state, returns a result and closes the dialog.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.databinding.LauncherAddAppsDialogBinding
import com.samsung.knox.securefolder.common.preference.Preference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AddAppsDialogFragment : DialogFragment() , KoinComponent {

    /**
     * Resolved lazily by Koin from the definition qualified as folderPref.
     */
    val preference : Preference by inject(named("folderPref"))
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = LauncherAddAppsDialogBinding.inflate(LayoutInflater.from(requireContext()))
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.some_apps_might)
        builder.setView(binding.root)
        builder.setNeutralButton(R.string.ok) { _, _ ->
            val checkBox = binding.root.findViewById<CheckBox>(R.id.check_box)
            preference.setBoolean("key_do_not_show_again", checkBox.isChecked)
            // The result is published before navigateUp, so a listener registered under this
            // class-name key receives result = true once its screen is active again.
            val bundle = Bundle().apply { putBoolean("result", true) }
            setFragmentResult("com.samsung.knox.securefolder.launcher.view.folder.AddAppsDialogFragment", bundle)
            findNavController().navigateUp()
        }
        return builder.create()
    }
}

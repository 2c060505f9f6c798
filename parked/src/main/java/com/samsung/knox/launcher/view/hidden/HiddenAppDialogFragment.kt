/*
 * Shows a confirmation dialog whose inflated layout is bound to the activity-scoped
 * LauncherViewModel and its app list. Either button changes the view model and then navigates back
 * up.
 */
package com.samsung.knox.launcher.view.hidden

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.samsung.knox.common.model.App
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.HiddenAppFragmentBinding
import com.samsung.knox.launcher.viewmodel.LauncherViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class HiddenAppDialogFragment : DialogFragment(), DialogInterface.OnClickListener, KoinComponent {

    private val launcherViewModel: LauncherViewModel by activityViewModels()

    /**
     * Clears every checkbox so the next dialog starts with nothing selected.
     */
    private fun cancel() {
        launcherViewModel.appList.forEach { it.isChecked = false }
    }

    /**
     * Checked apps get position -1, lose their shortcut and go first in the list sent to
     * updateAppList; unchecked apps that still have a position follow, renumbered from zero. For
     * example, with positions 0, 2 and 5 where 2 is checked, 0 and 5 become 0 and 1. Unchecked
     * apps already at -1 are not in the list sent.
     */
    private fun hide() {
        val appList = mutableListOf<App>()
        launcherViewModel.appList.filter { it.isChecked }.forEach {
            it.position = -1
            appList += it
            launcherViewModel.removeShortcut(it)
        }
        // Renumber the remaining apps in their current order, skipping those without a position
        launcherViewModel.appList.filter { !it.isChecked && it.position != -1 }.sortedBy { it.position }.forEachIndexed { index, app ->
            app.position = index
            appList += app
        }
        launcherViewModel.updateAppList(appList)
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> hide()
            DialogInterface.BUTTON_NEGATIVE -> cancel()
        }
        // Runs after either button, so the dialog closes whether or not apps were hidden; any
        // other button value only navigates.
        findNavController().navigateUp()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = HiddenAppFragmentBinding.inflate(LayoutInflater.from(requireContext()))
        binding.launcherViewModel = launcherViewModel
        val builder = AlertDialog.Builder(requireContext())
        builder.setPositiveButton(R.string.hide, this)
        builder.setNegativeButton(R.string.cancel, this)
        builder.setView(binding.root)
        return builder.create()
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }
}

/*
 * Builds a confirmation dialog bound to the activity's MainViewModel. The positive button marks
 * every checked app as hidden and moves it to the end. It then renumbers the unchecked apps so
 * their positions have no gaps. The negative button clears every check mark. Either way the dialog
 * navigates up afterwards.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.databinding.LauncherHideDialogBinding
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.HomeUtil
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * A dialog which asks the user to confirm hiding the selected apps.
 */
class HideDialogFragment : DialogFragment(), DialogInterface.OnClickListener, KoinComponent {

    /**
     * Scoped to the activity, so the dialog reads the same app list and check marks as the screen
     * that opened it.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(
            this.requireActivity(),
            ViewModelFactory()
        )[MainViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = LauncherHideDialogBinding.inflate(LayoutInflater.from(requireContext()))
        binding.mainViewModel = mainViewModel
        val builder = AlertDialog.Builder(requireContext())
        builder.setPositiveButton(R.string.hide, this)
        builder.setNegativeButton(R.string.cancel, this)
        builder.setView(binding.root)
        val dialog = builder.create()
        return dialog
    }

    /**
     * Any other button value skips both branches but still navigates up.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> hide()
            DialogInterface.BUTTON_NEGATIVE -> cancel()
        }
        findNavController().navigateUp()
    }

    private fun hide() {
        val home: HomeUtil = get()
        val toBeUpdated = mutableListOf<App>()

        mainViewModel.appList.filter { it.isChecked }.forEach {
            it.isHide = true
            // Int.MAX_VALUE keeps hidden apps sorted after every visible one.
            it.position = Int.MAX_VALUE
            toBeUpdated.add(it)
            home.removeShortcut(it)
        }
        // Example: unchecked apps at positions 0, 2 and 5 become 0, 1 and 2, and only the two that
        // changed are queued.
        mainViewModel.appList.filter { !it.isChecked }
            .sortedBy { it.position }.forEachIndexed { index, item ->
                if (item.position != index) {
                    item.position = index
                    toBeUpdated.add(item)
                }
            }

        // Hidden and renumbered apps are saved in one call.
        mainViewModel.updateAppList(toBeUpdated)
    }

    private fun cancel() {
        mainViewModel.appList.forEach { it.isChecked = false }
    }

}

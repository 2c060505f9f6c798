/*
 * Shows a confirmation dialog for the app held in the shared MainViewModel's selectedApp. On
 * confirmation it disables that package for the user and removes its home shortcut. The view model
 * is scoped to the host activity, so the dialog reads the same selection the launcher set before
 * showing it. Whichever button is pressed, the dialog dismisses itself and then calls
 * initCurrentApp and uninstallMultiply on that view model.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.HomeUtil
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DisableDialogFragment : DialogFragment(), DialogInterface.OnClickListener, KoinComponent {

    private val fragmentTag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val homeUtil: HomeUtil by inject()

    /**
     * Lazy so that requireActivity is only called once the fragment is attached; the activity
     * scope shares this instance with the launcher screens.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory())
            .get(MainViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        history.d(this.fragmentTag, "onCreateDialog ${mainViewModel.selectedApp.label}")

        return AlertDialog.Builder(requireContext()).apply {
            setTitle(mainViewModel.selectedApp.label)
            setPositiveButton(R.string.disable, this@DisableDialogFragment)
            setNegativeButton(R.string.cancel, this@DisableDialogFragment)
            setMessage(R.string.disable_this_app)
        }.create()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onDisable()
        }else{
            history.d(this.fragmentTag, "onClick() - canceled!")
        }
        // Runs for both buttons, and the two view model calls after it run on cancel too, not only
        // after disabling.
        dismiss()

        mainViewModel.initCurrentApp()
        mainViewModel.uninstallMultiply()
    }

    private fun onDisable() {
        // Flags of 0 leave DONT_KILL_APP unset, so the system may stop the app's process as it is
        // disabled.
        requireContext().packageManager.setApplicationEnabledSetting(
            mainViewModel.selectedApp.packageName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
            0
        )

        homeUtil.removeShortcut(mainViewModel.selectedApp)

        history.i(
            this.fragmentTag,
            "onDisable() - packageName[${mainViewModel.selectedApp.packageName}]"
        )
    }
}

/*
 * A dialog that warns about adding apps. When OK is pressed, it saves the state of its "do not
 * show again" checkbox under key_do_not_show_again in the folderPref preference. It then asks the
 * host's home view model to start adding apps. The host activity must be a HomeActivityBase.
 */
package com.samsung.knox.securefolder.launcher.home.view.addapps

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.AddAppsAlertDialogBinding
import com.samsung.knox.securefolder.launcher.home.view.HomeActivityBase
import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModelBase
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AddAppsAlertDialogFragment : DialogFragment(), KoinComponent {
    /**
     * The named qualifier picks the folderPref preference instance from Koin.
     */
    private val preference: Preference by inject(named("folderPref"))

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = AddAppsAlertDialogBinding.inflate(LayoutInflater.from(requireContext()))
        return createAlertDialog(binding)
    }

    private fun createAlertDialog(binding: AddAppsAlertDialogBinding): Dialog {
        val addAppsAlertDialog = AlertDialog.Builder(requireContext())
        addAppsAlertDialog.setMessage(R.string.some_apps_might)
        addAppsAlertDialog.setView(binding.root)
        // The preference is written before apps are started, so the choice is saved even if
        // starting fails.
        addAppsAlertDialog.setPositiveButton(R.string.ok) { _, _ ->
            writeDoNotShowCheckBoxStatus(binding.checkBox)
            startAddAppsActivity()
        }
        return addAppsAlertDialog.create().apply { show() }
    }

    private fun startAddAppsActivity() {
        homeViewModelBase.onStartAddApps()
    }

    private fun writeDoNotShowCheckBoxStatus(checkBox: CheckBox) {
        // Both states are stored, so leaving the box unchecked replaces an earlier true.
        preference.setBoolean("key_do_not_show_again", checkBox.isChecked)
    }

    /**
     * Looked up on every access; the cast throws unless the host activity is a HomeActivityBase.
     */
    private val homeViewModelBase: HomeViewModelBase
        get() = (requireActivity() as HomeActivityBase).homeViewModelBase

    /**
     * Injection goes through the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}

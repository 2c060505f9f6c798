/*
 * Shows a warning dialog before adding apps, with a "do not show again" checkbox in a custom view.
 * Pressing the positive button first stores the checkbox state in the preference registered in
 * Koin as "folderPref", and then asks the host activity's HomeViewModelBase to start adding apps.
 * There is no negative button, so closing the dialog any other way writes nothing and starts
 * nothing. The host activity must be a HomeActivityBase.
 */
package com.samsung.knox.launcher.home.view.addapps

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.databinding.AddAppsAlertDialogBinding
import com.samsung.knox.launcher.home.view.HomeActivityBase
import com.samsung.knox.launcher.home.viewmodel.HomeViewModelBase
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class AddAppsAlertDialogFragment : DialogFragment(), KoinComponent {
    private val preference: Preference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from Koin by the qualifier folderPref on first use, not at construction.
        getKoin().get(named("folderPref"))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding =
            AddAppsAlertDialogBinding.inflate(LayoutInflater.from(requireContext()))
        return createAlertDialog(binding)
    }

    private fun createAlertDialog(binding: AddAppsAlertDialogBinding): Dialog {
        val builder = AlertDialog.Builder(requireContext())

        builder.apply {
            setTitle(R.string.some_apps_might)
            setView(binding.root)
            setPositiveButton(R.string.ok) { _, _ ->
                val checkBox = binding.checkBox
                // The preference is written before the add-apps flow starts, so that flow sees the
                // updated value.
                writeDoNotShowCheckBoxStatus(checkBox)
                startAddAppsActivity()
            }
        }

        return builder.create()
    }

    /**
     * Read on each access; the cast throws if the fragment is attached to an activity that is not
     * a HomeActivityBase.
     */
    private val homeViewModelBase: HomeViewModelBase
        get() = (requireActivity() as HomeActivityBase).homeViewModelBase

    private fun startAddAppsActivity() {
        homeViewModelBase.onStartAddApps()
    }

    private fun writeDoNotShowCheckBoxStatus(checkBox: CheckBox) {
        // Stores both true and false, so confirming with the box unchecked overwrites an earlier
        // true.
        preference.setBoolean("key_do_not_show_again", checkBox.isChecked)
    }
}

/*
 * Shows an alert dialog with a message and an inflated layout that holds a check box. Pressing OK
 * runs three steps in order. It saves the check box state in the folderPref preference, hands a
 * result bundle to o_2.b with this fragment and its full class name, then calls Q() on
 * d_2.a(this). The preference is resolved lazily on first use, so the OK handler is the first to
 * touch it.
 */
package com.samsung.knox.securefolder.launcher.addapps.view

import ac.b_2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.e_2
import androidx.fragment.app.o_2

import com.samsung.knox.common.preference.Preference
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.databinding.LauncherAddAppsDialogBinding

import j1.d_2

import sb.a_2

class AddAppsDialogFragment : e_2(), a_2 {
    // Resolved from the component's own scope if it has one, otherwise from the root scope
    val preference: Preference by lazy(fc.b_2.b()) {
        val component: Any = this
        (if (component is sb.b_2) component.scope else getKoin().i().f())
            .f<Preference>(Preference::class, b_2.d("folderPref"), null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = LauncherAddAppsDialogBinding.inflate(LayoutInflater.from(requireContext()))
        return createAlertDialog(binding)
    }

    private fun createAlertDialog(binding: LauncherAddAppsDialogBinding): Dialog {
        return androidx.appcompat.app.a_2.a_3(requireContext()).apply {
            g(R.string.some_apps_might)
            u(binding.root)
            l(R.string.ok) { _, _ ->
                with(binding) {
                    // Both true and false are written, so unticking the box replaces an earlier
                    // stored choice.
                    preference.setBoolean("key_do_not_show_again", checkBox.isChecked)
                }
                // The request key passed here is this class's full name, so anything reading the
                // result must use that exact string.
                o_2.b(
                    this@AddAppsDialogFragment,
                    "com.samsung.knox.securefolder.launcher.addapps.view.AddAppsDialogFragment",
                    createResultBundle()
                )
                d_2.a(this@AddAppsDialogFragment).Q()
            }
        }.a()
    }

    private fun createResultBundle() = Bundle().apply {
        // The value is always true because only the OK handler builds this bundle.
        putBoolean("result", true)
    }
}

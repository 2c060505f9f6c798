/*
 * Asks the user to confirm disabling one app, whose title and package name come from the host
 * activity's intent extras. Confirming passes the package name to the fragment-scoped view model,
 * and either button then dismisses the dialog. Destroying the fragment finishes the host activity.
 */
package com.samsung.knox.securefolder.launcher.home.view.disable

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.home.viewmodel.disable.DisableAppActivityViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * Dialog fragment for disable application
 */
class DisableAppDialogFragment : DialogFragment(), DialogInterface.OnClickListener,
    KoinComponent {

    private val viewModel: DisableAppActivityViewModel by viewModels()

    private val appTitle: String
        get() = requireActivity().intent.getStringExtra("app_title") ?: ""

    /**
     * This is read on each access rather than cached, so requireActivity() throws if the fragment
     * is detached.
     */
    private val appPackageName: String
        get() = requireActivity().intent.getStringExtra("app_package_name") ?: ""

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only the positive button disables the app, and the negative button goes straight to
        // dismiss.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            viewModel.disable(appPackageName)
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: AlertDialog =
            AlertDialog.Builder(requireContext())
                .setCancelable(true)
                .setTitle(appTitle)
                .setPositiveButton(R.string.disable, this)
                .setNegativeButton(R.string.cancel, this)
                .setMessage(R.string.disable_this_app)
                .create()
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the host activity exists only to show this dialog, it closes together with the
        // fragment.
        requireActivity().finish()
    }

    /**
     * Koin is resolved from the global context rather than from a scoped instance.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}

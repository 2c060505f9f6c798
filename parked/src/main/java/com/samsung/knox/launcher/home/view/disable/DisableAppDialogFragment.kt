/*
 * Asks the user to confirm disabling one app, whose package name and title come from the hosting
 * activity's intent extras. The dialog shows the app title with disable and cancel buttons, and
 * both buttons are routed to onClick. A positive click passes the package name to the
 * fragment-scoped view model before dismissing. Destroying the fragment finishes its activity, so
 * the activity lives only as long as the dialog.
 */
package com.samsung.knox.launcher.home.view.disable

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.home.viewmodel.disable.DisableAppActivityViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class DisableAppDialogFragment :
    DialogFragment(),
    DialogInterface.OnClickListener,
    KoinComponent {

    private val viewModel: DisableAppActivityViewModel by viewModels()

    /**
     * If an extra is missing, the result is an empty string, and that string is passed to disable
     * unchanged.
     */
    private fun getAppPackageName() = requireActivity().intent.getStringExtra("app_package_name") ?: ""

    private fun getAppTitle() = requireActivity().intent.getStringExtra("app_title") ?: ""

    override fun getKoin(): Koin = GlobalContext.get()

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            viewModel.disable(getAppPackageName())
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setCancelable(true)
        .setTitle(getAppTitle())
        .setPositiveButton(R.string.disable, this)
        .setNegativeButton(R.string.cancel, this)
        .setMessage(R.string.disable_this_app)
        .create()

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().finish()
    }
}

/*
 * Shows the uninstall dialogs chosen by its view model and returns their results to it. onCreate
 * attaches the observers first and then passes the launching intent to the view model, which emits
 * either a dialog type or a finish request. A dialog type builds its fragment, which is shown and
 * given a result listener. Any result bundle goes back to the view model for handling.
 */
package com.samsung.knox.securefolder.settings.view.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.settings.helper.dialog.UninstallDialogFragmentType
import com.samsung.knox.securefolder.settings.viewmodel.UninstallDialogsActivityViewModel

/**
 * Activity that shows the uninstall dialog requested by its view model and hands the dialog's result back to it.
 */
class UninstallDialogsActivity : BaseActivity() {
    private val uninstallDialogsActivityViewModel: UninstallDialogsActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserver()
        uninstallDialogsActivityViewModel.start(intent)
    }

    /**
     * Observe the view model's events and set their callbacks
     */
    private fun initObserver() {
        uninstallDialogsActivityViewModel.showUninstallDialog.observe(this, EventObserver(this::showUninstallDialog))
        uninstallDialogsActivityViewModel.finish.observe(this, EventObserver(this::onFinishRequested))
    }

    private fun showUninstallDialog(dialogFragmentType: UninstallDialogFragmentType) {
        val uninstallDialogFragment = dialogFragmentType.createDialogFragment()
        showDialogFragment(uninstallDialogFragment)
    }

    private fun showDialogFragment(dialogFragment: DialogFragment) {
        // The fragment's simple class name is used as its fragment manager tag.
        dialogFragment.show(supportFragmentManager, dialogFragment.javaClass.simpleName)
        setFragmentResultListener(dialogFragment)
    }

    private fun setFragmentResultListener(dialogFragment: Fragment) {
        val resultListener =
            { requestKey: String, result: Bundle -> onUninstallBackupResult(requestKey, result) }
        // Only results that the dialog posts under this exact request key reach the view model.
        dialogFragment.setFragmentResultListener("uninstall request key", resultListener)
    }

    /**
     * The request key is ignored, and only the bundle is forwarded.
     */
    private fun onUninstallBackupResult(requestKey: String, bundle: Bundle) {
        uninstallDialogsActivityViewModel.handleUninstallBackupResultBundle(bundle)
    }

    /**
     * The Unit parameter lets this method serve as the callback for the finish event.
     */
    private fun onFinishRequested(unit: Unit) {
        finish()
    }
}

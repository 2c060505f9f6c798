/*
 * Hosts uninstall dialogs for a view model that is fed the launching intent through start(intent),
 * after the observers are registered. The view model emits either a dialog type to show or a
 * finish signal. Each shown dialog is tagged with its class's simple name. Any result it posts
 * under "uninstall request key" is handed back to the view model as a Bundle, closing the loop.
 */
package com.samsung.knox.settings.securefolder.view.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.settings.securefolder.helper.dialog.UninstallDialogFragmentType
import com.samsung.knox.settings.securefolder.viewmodel.UninstallDialogsActivityViewModel

class UninstallDialogsActivity : BaseActivity() {

    private val uninstallDialogsActivityViewModel: UninstallDialogsActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserver()
        uninstallDialogsActivityViewModel.start(intent)
    }

    private fun initObserver() {
        with(uninstallDialogsActivityViewModel) {
            showUninstallDialog.observe(this@UninstallDialogsActivity, EventObserver(::handleShowDialogRequest))
            finish.observe(this@UninstallDialogsActivity, EventObserver(::handleFinishEvent))
        }
    }

    private fun handleShowDialogRequest(uninstallDialogFragmentType: UninstallDialogFragmentType) {
        with(uninstallDialogFragmentType) {
            // The type itself builds the fragment, so the view model's choice of type decides
            // which dialog appears.
            showDialogFragment(createDialogFragment())
        }
    }

    private fun handleFinishEvent(@Suppress("UNUSED_PARAMETER") unit: Unit) {
        finish()
    }

    private fun showDialogFragment(dialogFragment: DialogFragment) {
        with(dialogFragment) {
            show(supportFragmentManager, this::class.java.simpleName)
            // The result listener is attached right after show(), so each dialog that is shown
            // gets its own listener.
            setFragmentResultListener(this)
        }
    }

    @Suppress("FunctionNaming")
    private fun setFragmentResultListener(dialogFragment: Fragment) {
        with(dialogFragment) {
            // Because the dialog is the lifecycle owner, the listener is tied to that dialog's
            // lifecycle. Only results set with this exact key reach it.
            parentFragmentManager.setFragmentResultListener("uninstall request key", this) { requestKey, bundle ->
                handleFragmentResult(requestKey, bundle)
            }
        }
    }

    private fun handleFragmentResult(@Suppress("UNUSED_PARAMETER") requestKey: String, bundle: Bundle) {
        with(bundle) {
            // The request key is ignored because only one key is ever registered. The bundle goes
            // to the view model unchanged.
            uninstallDialogsActivityViewModel.handleUninstallBackupResultBundle(this)
        }
    }
}

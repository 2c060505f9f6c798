/*
 * Shows a quick-settings tile dialog for Secure Folder and lets a view model decide what the
 * screen does. On creation the activity subscribes to the view model's events, then passes it the
 * launching intent and a hide state read from the tile service helper. The events show or dismiss
 * the dialog, finish the activity, open the Secure Folder home as the Secure Folder user, or run
 * the switch controller's create-or-start flow. Dialog button clicks go back to the view model,
 * and the positive click carries the dialog's update and checked state.
 */
package com.samsung.knox.securefolder.provisioning.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.provisioning.helper.SecureFolderTileServiceHelper
import com.samsung.knox.securefolder.provisioning.switcher.SwitchController
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SwitcherAction
import com.samsung.knox.securefolder.provisioning.viewmodel.CustomTileDialogViewModel

import androidx.appcompat.app.AppCompatActivity

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * An activity that displays a custom tile dialog.
 */
class CustomTileDialogActivity : AppCompatActivity(), KoinComponent {

    private val history: History by inject(named("applicationHistory"))
    private val tag = CustomTileDialogActivity::class.java.simpleName

    /**
     * Scoped to this activity by viewModels(), so the same view model instance is kept across
     * configuration changes.
     */
    private val viewModel: CustomTileDialogViewModel by viewModels()
    private val secureFolderTileServiceHelper: SecureFolderTileServiceHelper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val commonIntentUtil: CommonIntentUtil by inject()
    private val contextWrapper: ContextWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val switchController: SwitchController by inject()

    // Lazily reads the hide state from the tile service helper.
    private val hideState: Int by lazy { secureFolderTileServiceHelper.getHideState() }

    // Lazily create the dialog, passing the computed hideState.
    private val qsTileDialog: CustomTileDialog by lazy {
        // The lazy delegate matters here: both click listeners are declared further down the
        // class, so building the dialog during property initialization would pass them before they
        // are set. The dialog is first created in showDialog or a listener callback, after every
        // property is initialized.
        CustomTileDialog(
            this, hideState, positiveButtonClickListener, negativeButtonClickListener
        )
    }

    /**
     * Sets up observers for the ViewModel's LiveData.
     */
    private fun initObserver() {
        // showDialog, not the dialog itself, is referenced here, so the dialog is only built once
        // this event arrives.
        viewModel.showDialog.observe(this, EventObserver<Unit> { showDialog() })
        viewModel.dismissDialog.observe(this, EventObserver<Unit> {
            qsTileDialog.dismiss()
            history.d(tag, "dismissDialog()")
        })

        viewModel.finishActivity.observe(this, EventObserver<Unit> { finish() })
        viewModel.startHomeActivity.observe(this, EventObserver<Unit> {
            // Starts the Secure Folder home activity as the Secure Folder user once its id is known.
            personaManagerUtil.getSecureFolderId { secureFolderId ->
                val homeActivityIntent = commonIntentUtil.getHomeActivityIntent(secureFolderId)
                // The !! throws a NullPointerException if semOf returns no user handle for the id.
                contextWrapper.startActivityAsUser(homeActivityIntent, userHandleWrapper.semOf(secureFolderId)!!)
            }
            // This runs right after requesting the id and does not wait for the callback, so the
            // activity may finish before the home activity is started.
            finish()
        })

        viewModel.startLockSetupActivity.observe(this, EventObserver<Unit> {
            // Adapter handed to the switch controller: actionMoveFile and actionStartFolderView
            // only log, the start actions launch intents as the current or the Secure Folder user,
            // and only onComplete finishes this activity.
            val switcherActionImpl = object : SwitcherAction {
                override fun actionMoveFile() {
                    history.d(tag, "actionMoveFile() called")
                }

                override fun actionStartActivity(intent: Intent) {
                    this@CustomTileDialogActivity.startActivity(intent)
                }

                override fun actionStartActivityAsUser(intent: Intent, secureFolderId: Int) {
                    contextWrapper.startActivityAsUser(
                        intent,
                        userHandleWrapper.semOf(secureFolderId)!!
                    )
                }

                override fun actionStartFolderView(secureFolderId: Int) {
                    history.d(
                        tag,
                        "actionStartFolderView() called with secureFolderId: $secureFolderId"
                    )
                }

                override fun onComplete() {
                    this@CustomTileDialogActivity.finish()
                    history.d(
                        tag,
                        "SwitcherAction onComplete() called, finishing CustomTileDialogActivity"
                    )
                }
            }
            // Hands over the activity's own launching intent, the same one given to the view model
            // in onCreate.
            switchController.createOrStartSecureFolder(intent, switcherActionImpl)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        history.d(tag, "onCreate()")
        super.onCreate(savedInstanceState)

        // Observers are registered before the view model is initialized, so they are in place for
        // events that init triggers.
        initObserver()
        // Initialize the ViewModel with the intent and the calculated hide state.
        viewModel.init(intent, hideState)
    }

    /**
     * Logs, then shows the dialog, creating it on the first call with the lazily read hide state.
     */
    private fun showDialog() {
        history.d(tag, "showDialog()")
        qsTileDialog.show()
    }

    /**
     * A listener for the positive button on the dialog.
     * Passes the dialog's update state and checked state to the ViewModel.
     */
    private val positiveButtonClickListener = DialogInterface.OnClickListener { _, _ ->
        viewModel.onClickPositiveButton(qsTileDialog.getUpdateState(), qsTileDialog.isChecked())
    }

    /**
     * A listener for the negative button on the dialog.
     * Notifies the ViewModel of the click.
     */
    private val negativeButtonClickListener = DialogInterface.OnClickListener { _, _ ->
        viewModel.onClickNegativeButton()
    }
}

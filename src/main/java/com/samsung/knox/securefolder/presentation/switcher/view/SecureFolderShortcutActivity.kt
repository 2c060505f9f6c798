/*
 * Entry activity that first lets the search helper claim the incoming intent, and otherwise hands
 * that intent to the switch controller with itself as the SwitcherAction callback. The callbacks
 * start an activity directly, start one as another user, open the folder view through the
 * StartHomeActivity work executor, or finish on completion. For the folder view, an anonymous
 * ActivityAction exposes this activity's intent and launches whatever the work asks for, logging
 * launch failures instead of letting them escape. All dependencies are injected lazily, so each is
 * resolved on first use.
 */
package com.samsung.knox.securefolder.presentation.switcher.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.WorkExecutor
import com.samsung.knox.securefolder.provisioning.switcher.SwitchController
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SwitcherAction
import com.samsung.knox.securefolder.util.StartSearchSecureFolderHelper
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SecureFolderShortcutActivity : AppCompatActivityBase(), SwitcherAction {
    private val startSearchSecureFolderHelper: StartSearchSecureFolderHelper by inject()

    private val switchController: SwitchController by inject()
    private val startFoldrContainerWork: WorkExecutor by inject(
        qualifier = named(SetupWorkType.StartHomeActivity)
    )
    /**
     * Koin receives this activity as the parameter for the "fromContext" ContextWrapper, so
     * launches as another user go through this activity's context.
     */
    private val contextWrapper: ContextWrapper by inject(qualifier = named("fromContext")) { parametersOf(this) }
    private val userHandleWrapper: UserHandleWrapper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")
        // If the search helper handles the intent, the activity closes at once and the switch
        // controller is never called.
        if (startSearchSecureFolderHelper.startSearchActivity(intent)) {
            finish()
            return
        }

        // Launched from a restore request: close the related heads-up notification
        if (intent.getBooleanExtra("from_ss_restore_request", false)) {
            val closeIntent = Intent("com.sec.securefolder.action.CLOSE_BNR_HEADSUP_NOTI")
            closeIntent.setPackage("com.samsung.knox.securefolder")
            sendBroadcast(closeIntent)
        }
        // The general initiator is written before the controller sees the intent, and it replaces
        // any initiator extra the caller sent.
        intent.putExtra("initiator", SetupInitiator.GENERAL.initiator)
        // Passing this activity lets the controller answer through the SwitcherAction methods
        // below.
        switchController.createOrStartSecureFolder(intent, this)
    }

    override fun onComplete() {
        finish()
    }

    /**
     * The request is only logged as a warning; no file is moved.
     */
    override fun actionMoveFile() {
        history.w(tag, "actionMoveFile() - do nothing!")
    }

    override fun actionStartActivity(intent: Intent) {
        this.startActivity(intent)
        history.i(tag, "actionStartActivity() - intent[$intent]")
    }


    override fun actionStartActivityAsUser(intent: Intent, secureFolderId: Int) {
        // semOf must return a handle for the id, because a null result makes the !! throw a
        // NullPointerException before anything starts.
        contextWrapper.startActivityAsUser(intent, userHandleWrapper.semOf(secureFolderId)!!)
        history.i(tag, "actionStartActivityAsUser() - intent[$intent]")
    }

    override fun actionStartFolderView(secureFolderId: Int) {
        history.d(tag, "actionStartFolderView() - secureFolderId[$secureFolderId]")
        // The executor drives the launch, and the ActivityAction object gives it this activity's
        // intent and ways to start activities.
        startFoldrContainerWork.execute(object : ActivityAction {
            // This is a getter rather than a stored value, so each read logs and returns the
            // activity's current intent.
            override val fromIntent: Intent get() {
                this@SecureFolderShortcutActivity.history.i(
                    this@SecureFolderShortcutActivity.tag,
                    "getFromIntent() : intent[${this@SecureFolderShortcutActivity.intent}]"
                )
                return this@SecureFolderShortcutActivity.intent
            }

            override fun actionStartActivity(intent: Intent?) {
                // An ActivityNotFoundException is traced to history instead of crashing the
                // activity, and any other exception propagates to the caller.
                try {
                    this@SecureFolderShortcutActivity.startActivity(intent)
                    this@SecureFolderShortcutActivity.history.i(
                        this@SecureFolderShortcutActivity.tag,
                        "actionStartFolderView() : actionStartActivity(), intent[$intent]"
                    )
                } catch (e: ActivityNotFoundException) {
                    this@SecureFolderShortcutActivity.history.t(e)
                }
            }

            override fun actionStartActivityAsUser(userId: Int, intent: Intent) {
                // A not-found error is traced to history and any other Exception only prints its
                // stack trace, so no Exception leaves this method.
                try {
                    contextWrapper.startActivityAsUser(intent, userHandleWrapper.semOf(secureFolderId)!!)
                    this@SecureFolderShortcutActivity.history.i(
                        this@SecureFolderShortcutActivity.tag,
                        "actionStartFolderView() : actionStartActivityAsUser(), intent[$intent]"
                    )
                } catch (e: ActivityNotFoundException) {
                    this@SecureFolderShortcutActivity.history.t(e)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Delegates to the default implementation in ActivityAction.
            override fun finishActivity() {
                super.finishActivity()
            }
        })
    }

}

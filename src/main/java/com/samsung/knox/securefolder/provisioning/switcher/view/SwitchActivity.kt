/*
 * Passes the launching intent to the injected SwitchController together with a SwitcherAction
 * callback object. Through that callback the controller can start activities, either normally or
 * as another user, run the start-move setup work, or finish this activity. onCreate finishes at
 * once when there is no intent, because the controller call takes a non-null Intent.
 */
package com.samsung.knox.securefolder.provisioning.switcher.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.WorkExecutor
import com.samsung.knox.securefolder.provisioning.switcher.SwitchController
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SwitcherAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SwitchActivity : Activity(), KoinComponent {

    private val switchController: SwitchController by inject()
    private val amWrapper: ContextWrapper by inject()
    /**
     * The StartMove qualifier makes Koin supply the move-work executor rather than some other
     * WorkExecutor binding.
     */
    private val startMoveWork: WorkExecutor by inject(named(SetupWorkType.StartMove))

    /**
     * Defaults to the general initiator, and nothing in this class changes it.
     */
    var initiator = SetupInitiator.GENERAL.initiator

    val view = object : SwitcherAction {
        // Does nothing, so the activity stays open unless the controller also calls onComplete.
        override fun actionStartFolderView(secureFolderId: Int) {
        }

        override fun actionMoveFile() {
            // The work reads this activity's current intent as its source and launches any
            // requested activity from this activity.
            startMoveWork.execute(object : ActivityAction {
                override val fromIntent: Intent
                    get() = this@SwitchActivity.intent

                override fun actionStartActivity(intent: Intent?) {
                    this@SwitchActivity.startActivity(intent)
                }
            })
        }

        override fun onComplete() {
            finish()
        }

        override fun actionStartActivityAsUser(intent: Intent, secureFolderId: Int) {
            // Passes null options; secureFolderId chooses the user the intent runs as.
            amWrapper.startActivityAsUser(this@SwitchActivity, intent, null, secureFolderId)
        }

        override fun actionStartActivity(intent: Intent) {
            this@SwitchActivity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent == null) {
            finish()
            return
        }

        intent?.let {
            switchController.createOrStartSecureFolder(it, view)
        }
    }
}

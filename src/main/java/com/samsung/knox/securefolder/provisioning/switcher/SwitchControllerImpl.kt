/*
 * Handles a request to create or open Secure Folder from an intent. If provisioning is not
 * running, it removes any incomplete Secure Folder, reads the folder id and derives the setup
 * initiator from the intent. It then runs a fixed chain of switcher tasks in order and stops at
 * the first task that returns false. If provisioning is running, it only shows a short toast. In
 * both cases the switcher action's onComplete is called once at the end.
 */
package com.samsung.knox.securefolder.provisioning.switcher

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.ProvisioningRunningChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.CreateContainerWhenNotExist
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.MoveFilesIfMoveIntent
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.RemoveNDigitPINEnabled
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SetSecureScreenMainUser
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.StartFolderViewIfNecessary
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.StartSamsungAccountRecovery
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.StartSettingsActivityIfNecessary
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.StartSetupActivityWhenRequired
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SwitcherAction
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SwitcherTask
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SwitchControllerImpl : SwitchController, KoinComponent {
    private val tag = "SwitchControllerImpl"

    private val context: Context by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val provisionRunningChecker: ProvisioningRunningChecker by inject()

    /**
     * The "initiator" int extra defaults to the settings initiator. The MOVE_TO_KNOX action
     * overrides any extra with the move initiator. For example, an intent with that action and a
     * settings extra resolves to MOVE.
     */
    private fun getInitiatorFromIntent(intentFrom: Intent): SetupInitiator =
        SetupInitiator.fromInt(
            intentFrom.getIntExtra(
                "initiator",
                SetupInitiator.SETTINGS.initiator
            ).let { if (intentFrom.action == "com.sec.knox.bridge.MOVE_TO_KNOX") SetupInitiator.MOVE.initiator else it }
        ).also {
            history.i(tag, "getInitiatorFromIntent() - result[$it]")
        }

    override fun createOrStartSecureFolder(fromIntent: Intent, switcherAction: SwitcherAction) {
        history.d(tag, "execute()")
        run {
            val isRunningProvision = provisionRunningChecker.isRunning()
            if (!isRunningProvision) {
                // The incomplete folder is removed before the id lookup, so the id read next
                // reflects the state after cleanup.
                personaManagerUtil.removeIncompleteSecureFolder()
                val spaceId = personaManagerUtil.getSecureFolderId {}
                // The id is read once, before CreateContainerWhenNotExist runs. Every task
                // therefore receives the id read here, not an id for a container created later in
                // the chain.
                val taskList = listOf<SwitcherTask>(
                    SetSecureScreenMainUser(fromIntent),
                    StartSamsungAccountRecovery(),
                    RemoveNDigitPINEnabled(),
                    CreateContainerWhenNotExist(fromIntent),
                    MoveFilesIfMoveIntent(),
                    StartSetupActivityWhenRequired(),
                    StartFolderViewIfNecessary(),
                    StartSettingsActivityIfNecessary(),
                )
                val initiator = getInitiatorFromIntent(fromIntent)
                // Tasks run in list order, and each gets the same spaceId, initiator and action. A
                // task returning false skips all tasks after it.
                for (task in taskList) {
                    history.i(tag, "Run task[" + task::class.java.simpleName + "]")
                    if (!task.run(spaceId, initiator, switcherAction)) {
                        history.w(tag, task::class.java.simpleName + " returns false")
                        break
                    }
                }
            } else {
                history.i(tag, "Running Provisioning!")
                Toast.makeText(context, context.getString(R.string.secure_folder_creating), Toast.LENGTH_SHORT).show()
            }
        }
        // This runs whether all tasks succeeded, the chain stopped early, or provisioning was
        // already running.
        switcherAction.onComplete()
        history.i(tag, "createOrStartSecureFolder() : fromIntent[$fromIntent], finish!")
    }

}

/*
 * Decides what happens when Secure Folder is opened from an intent. If provisioning is already
 * running it only shows a "creating" toast; otherwise it removes any incomplete folder, reads the
 * folder's user id, and passes that id, an initiator taken from the intent and the caller's Action
 * through a fixed chain of switcher tasks. Each call ends with action.onComplete().
 */
package com.samsung.knox.securefolder.switcher

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.ProvisioningRunningChecker
import com.samsung.knox.securefolder.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.switcher.switcherchecker.CreateContainerWhenNotExist
import com.samsung.knox.securefolder.switcher.switcherchecker.MoveFilesIfMoveIntent
import com.samsung.knox.securefolder.switcher.switcherchecker.StartFolderViewIfNecessary
import com.samsung.knox.securefolder.switcher.switcherchecker.StartSettingsActivityIfNecessary
import com.samsung.knox.securefolder.switcher.switcherchecker.StartSetupActivityWhenRequired
import com.samsung.knox.securefolder.switcher.switcherchecker.SwitcherTask
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SwitchControllerImpl : KoinComponent, SwitchController{

    private val tag: String = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val provisionRunningChecker: ProvisioningRunningChecker by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun createOrStartSecureFolder(fromIntent: Intent, action: Action)  {
        history.d(tag, "execute()")

        if (!provisionRunningChecker.isRunning) {
            // Runs before the id lookup, so the id read next reflects the state after any
            // incomplete folder is removed.
            personaManagerUtil.removeIncompleteSecureFolder()
            val secureFolderUserId: Int = personaManagerUtil.getSecureFolderId { }

            // Order matters: a task runs only if every earlier task returned true, so container
            // creation is tried before moving files, setup, folder view and settings.
            val checkerList = listOf<SwitcherTask>(
                CreateContainerWhenNotExist(fromIntent),
                MoveFilesIfMoveIntent(),
                StartSetupActivityWhenRequired(),
                StartFolderViewIfNecessary(),
                StartSettingsActivityIfNecessary(),
            )

            val initiatorInt = getInitiatorFromIntent(fromIntent)

            // Tasks run in order; the first one returning false stops the chain
            for (checker in checkerList) {
                if (!checker.run(secureFolderUserId, initiatorInt, action)) {
                    history.d(tag, "${checker.javaClass.simpleName} returns false")
                    break
                }
            }
        } else {
            history.i(tag, "Running Provisioning!")
            // While provisioning runs, no task is started; the user only gets this toast.
            Toast.makeText(context, context.getString(R.string.secure_folder_creating), Toast.LENGTH_SHORT).show()
        }
        // Reached on both branches, including when the chain stops early, so the caller always
        // gets its completion callback.
        action.onComplete()
    }

    private fun getInitiatorFromIntent(intent: Intent): SetupInitiator {
        // An intent without the "initiator" extra is treated as coming from SETTINGS.
        val initiatorInt = intent.getIntExtra("initiator", SetupInitiator.SETTINGS.initiator)
        // A move-to-Knox intent always counts as a MOVE initiator
        val initiator = if (intent.action == "com.sec.knox.bridge.MOVE_TO_KNOX") SetupInitiator.MOVE.initiator
        else initiatorInt
        return SetupInitiator.fromInt(initiator)
    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the ones it
     * needs.
     */
    interface Action {
        fun actionStartActivity(intent: Intent) {}
        fun actionStartActivityAsUser(intent: Intent, secureFolderId: Int) {}
        fun actionStartFolderView(secureFolderId: Int) {}
        fun actionMoveFile() {}
        fun onComplete() {}
    }
}

/*
 * Dispatches Smart Switch secure-folder broadcasts for the main user. Backup start, backup finish
 * and setup cancel go to BackupRestoreService in the secure folder's user, and backup setup opens
 * SmartSwitchGateActivity. Restore either moves data into an existing folder or starts container
 * creation when none exists. onReceiveInternalTask checks for the main user, reads folder
 * existence once, drops actions that need a folder when none exists, then branches on the action.
 * Requests are rewrapped as a SmartSwitchRequest bundle before they reach the service or the
 * activity.
 */
package com.samsung.knox.securefolder.backupandrestore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.ServiceHelper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil

class SmartSwitchReceiver() : AbstractBackgroundBroadcastReceiver("backupRestoreHistory") {

    private val personaManagerUtil by lazy { getKoin().get<PersonaManagerUtil>() }
    private val serviceHelper by lazy { getKoin().get<ServiceHelper>() }

    /**
     * Each of these four actions needs an existing secure folder; for example,
     * REQUEST_BACKUP_SFOLDER with containerExists false returns true. Restore actions are not in
     * the set, so a restore without a folder goes on to container creation.
     */
    private fun isAbnormalBehavior(action: String, containerExists: Boolean): Boolean {

        val abnormalActions = setOf(
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP",
            "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP",
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER",
            "com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER"
        )
        return action in abnormalActions && !containerExists
    }

    private fun makeBackgroundContainerCreationIntent(inputIntent: Intent): Intent {
        return getKoin().get<Intent>().apply {
            action = "com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH"
            setPackage("com.samsung.knox.securefolder")
            putExtras(inputIntent.extras ?: Bundle())
        }
    }

    private fun startBackupRestoreService(context: Context, internalAction: String, inputIntent: Intent) {
        history.d(tag, "startSmartSwitchBackupRestoreService")
        getKoin().run {
            val backupService = get<Intent>().apply {
                action = internalAction
                setClassName("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService")
                // A missing extras bundle is replaced by a Bundle from Koin, so SmartSwitchRequest
                // always receives a non-null bundle here.
                putExtras(SmartSwitchRequest(inputIntent.extras ?: get<Bundle>()).toBundle())
            }
            // The service is started only inside this callback, using the user id it supplies, so
            // it runs as the secure folder's user rather than the receiving one.
            personaManagerUtil.getSecureFolderId { userId: Int ->
                // Setup cancel runs as a plain service, every other action in the foreground.
                if (internalAction == "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL") {
                    serviceHelper.startServiceAsUser(context, backupService, userId)
                } else {
                    serviceHelper.startForegroundServiceAsUser(context, backupService, userId)
                }
            }
        }
    }

    private fun startContainerCreationService(context: Context, inputIntent: Intent) {
        history.d(tag, "startContainerCreationService")
        // There is no try/catch here, so an exception from startForegroundService propagates out
        // of onReceiveInternalTask.
        context.startForegroundService(makeBackgroundContainerCreationIntent(inputIntent))
    }

    private fun startSmartSwitchGateActivity(context: Context, inputIntent: Intent) {
        history.d(tag, "startSmartSwitchGateActivity")
        val intent: Intent by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().get<Intent>().apply {
                setClassName("com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchGateActivity")
                action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM"
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // receiver's Context, which is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtras(SmartSwitchRequest(inputIntent.extras).toBundle())
            }
        }
        context.startActivity(intent)
    }

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        if (!isMainUser) {
            history.w(tag, "user is not main user!")
            return
        }

        // Read once and reused for both the abnormal-behaviour check and the restore branch.
        val secureFolderExists = personaManagerUtil.isSecureFolderExists()
        when {
            isAbnormalBehavior(action, secureFolderExists) -> {
                history.d(tag, "abnormal behavior : $action")
                return
            }

            else -> {
                when (action) {
                    "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER" -> startBackupRestoreService(
                        context, "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START", intent
                    )
                    "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP" -> startSmartSwitchGateActivity(context, intent)
                    "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER" -> {
                        // With no folder, only creation is started, and the move-data service is
                        // not started from this receiver.
                        if (secureFolderExists) {
                            startBackupRestoreService(
                                context, "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA", intent
                            )
                        } else {
                            startContainerCreationService(context, intent)
                        }
                    }
                    "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP" -> startBackupRestoreService(
                        context, "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL", intent
                    )
                    "com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER" -> startBackupRestoreService(
                        context, "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH", intent
                    )
                    "com.samsung.android.intent.action.REQUEST_RESTORE_FINISH_SFOLDER" -> history.d(
                        tag, "No action: com.samsung.android.intent.action.REQUEST_RESTORE_FINISH_SFOLDER"
                    )
                    else -> {
                        // Any action not listed above throws out of the suspend task. How that
                        // exception is handled is left to AbstractBackgroundBroadcastReceiver.
                        throw IllegalArgumentException("Unknown Action!")
                    }
                }
            }
        }
    }
}

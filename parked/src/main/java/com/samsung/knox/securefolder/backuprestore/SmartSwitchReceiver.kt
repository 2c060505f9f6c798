/*
 * Routes broadcasts from a device transfer app to backup, restore and setup handlers for the
 * secure folder user. onReceiveInternal first drops calls that are not running as user 0. It then
 * asks PersonaManagerUtil whether the folder exists and ignores backup-type actions when it does
 * not. Each accepted action becomes a gate activity launch, a container creation service start in
 * the current user, or a service intent with an internal action started as the folder's user
 * through SfwAmWrapper. Incoming extras are carried forward, mostly repackaged through
 * SmartSwitchRequest.
 */
package com.samsung.knox.securefolder.backuprestore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.receivers.AbstractBackgroundWorkBroadcastReceiver
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SmartSwitchReceiver :
    AbstractBackgroundWorkBroadcastReceiver("backupRestoreHistory"), KoinComponent {

    private val sfwAmWrapper: SfwAmWrapper by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * The owner check runs before any folder lookup, and the folder-existence result is read once
     * and reused by both the abnormal-behavior filter and the restore branch.
     */
    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        if (isNotUserOwner()) {
            history.w(tag, "user is not owner.")
            return
        }
        val secureFolderExists = personaManagerUtil.isSecureFolderExists()
        // For example, REQUEST_BACKUP_SFOLDER with no folder returns here, while
        // REQUEST_RESTORE_SFOLDER with no folder passes and reaches container creation below.
        if (isAbnormalBehavior(action, secureFolderExists)) {
            history.d(tag, "abnormal behavior : $action")
            return
        }
        when (action) {
            ACTION_SMARTSWITCH_BACKUP_SFOLDER_SETUP -> {
                startSwitchSwitchGateActivity(context, intent)
            }
            ACTION_SMARTSWITCH_BACKUP_SFOLDER_LEGACY
            -> startBackupRestoreService(
                context,
                INTERNAL_ACTION_SMARTSWITCH_BACKUP_START,
                intent,
            )
            ACTION_SMARTSWITCH_BACKUP_FINISH_SFOLDER
            -> startBackupRestoreService(
                context,
                INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH,
                intent,
            )
            ACTION_SMARTSWITCH_CANCEL_SFOLDER_SETUP
            -> startBackupRestoreService(
                context,
                INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL,
                intent,
            )
            // Restore-finish is accepted but only logged.
            ACTION_SMARTSWITCH_RESTORE_FINISH_SFOLDER -> {
                history.d(tag, "No action: ${ACTION_SMARTSWITCH_RESTORE_FINISH_SFOLDER}")
            }
            // Restore with an existing folder moves data inside it; without one, a new container
            // is created first from the same extras.
            ACTION_SMARTSWITCH_RESTORE_SFOLDER ->
                if (secureFolderExists) {
                    startBackupRestoreService(
                        context,
                        INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA,
                        intent
                    )
                } else {
                    startContainerCreationService(context, intent)
                }
            else -> throw IllegalArgumentException("Unknown Action!")
        }
    }

    // Backup requests are only valid once a Secure Folder exists
    private fun isAbnormalBehavior(action: String, isSetUpDone: Boolean): Boolean {
        // Restore actions are absent from this set, so they pass whatever the folder state; the
        // result is true only for a listed action combined with isSetUpDone being false.
        val abnormalActionForNotSetUpFolder = setOf(
            ACTION_SMARTSWITCH_BACKUP_SFOLDER_SETUP,
            ACTION_SMARTSWITCH_CANCEL_SFOLDER_SETUP,
            ACTION_SMARTSWITCH_BACKUP_SFOLDER_LEGACY,
            ACTION_SMARTSWITCH_BACKUP_FINISH_SFOLDER,
        )
        return action in abnormalActionForNotSetUpFolder && !isSetUpDone
    }

    /**
     * For example, a receiver running as user 10 yields true and the broadcast is ignored.
     */
    private fun isNotUserOwner(): Boolean = myUserId != USER_OWNER

    private fun startSwitchSwitchGateActivity(context: Context, inputIntent: Intent) {
        history.d(tag, "startSwitchSwitchGateActivity")
        // The intent comes from the Koin container and is then pointed at the gate activity in
        // this package.
        val intent: Intent by inject()
        intent.setClassName(APPLICATION_ID, SMART_SWITCH_GATE_CLASS)
        intent.action = INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM
        // NEW_TASK is needed because the activity is started from the receiver's Context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Extras are normalized through SmartSwitchRequest before reaching the activity; on this
        // path the broadcast's extras are passed to it as they are, even when null.
        intent.putExtras(SmartSwitchRequest(inputIntent.extras).toBundle())
        context.startActivity(intent)
    }

    private fun makeBackgroundContainerCreationIntent(
        inputIntent: Intent,
    ) = get<Intent>().apply {
        // Targets by package and action rather than class name, and copies the raw extras without
        // SmartSwitchRequest, substituting an empty Bundle when the broadcast has none.
        action = ACTION_CREATION_START_BY_SMART_SWITCH
        `package` = APPLICATION_ID
        putExtras(inputIntent.extras ?: Bundle())
    }

    private fun startContainerCreationService(context: Context, inputIntent: Intent) {
        history.d(tag, "startContainerCreationService")
        // This path runs only when no folder exists, and it starts the service in the current user
        // rather than through SfwAmWrapper.
        context.startForegroundService(makeBackgroundContainerCreationIntent(inputIntent))
    }

    private fun startBackupRestoreService(context: Context, internalAction: String, inputIntent: Intent) {
        history.d(tag, "startSmartSwitchBackupRestoreService")
        val intent = get<Intent>().apply {
            action = internalAction
            setClassName(
                APPLICATION_ID,
                BACKUP_RESTORE_SERVICE,
            )
            // When the broadcast has no extras, a Bundle obtained from Koin is used instead.
            putExtras(SmartSwitchRequest(inputIntent.extras ?: get()).toBundle())
        }
        // The intent is built up front and dispatched inside the callback with the folder's user
        // id; the cancel action uses a plain service start, while every other internal action uses
        // a foreground start.
        personaManagerUtil.getSecureFolderId { userId ->
            if (internalAction == INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL) {
                sfwAmWrapper.startServiceAsUser(context, intent, userId)
            } else {
                sfwAmWrapper.startForegroundServiceAsUser(context, intent, userId)
            }
        }
    }

    /**
     * The public broadcast actions arrive from outside; the INTERNAL_ actions only label intents
     * sent to this package's own service and activity.
     */
    companion object {
        private const val APPLICATION_ID = "com.samsung.knox.securefolder"
        private const val SMART_SWITCH_GATE_CLASS =
            "com.samsung.knox.securefolder.backuprestore.ui.view.SmartSwitchGateActivity"
        private const val BACKUP_RESTORE_SERVICE =
            "com.samsung.knox.securefolder.backuprestore.BackupRestoreService"

        private const val ACTION_SMARTSWITCH_BACKUP_SFOLDER_SETUP =
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP"
        private const val ACTION_SMARTSWITCH_CANCEL_SFOLDER_SETUP =
            "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP"
        private const val ACTION_SMARTSWITCH_BACKUP_SFOLDER_LEGACY =
            "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER"
        private const val ACTION_SMARTSWITCH_BACKUP_FINISH_SFOLDER =
            "com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER"
        private const val ACTION_SMARTSWITCH_RESTORE_FINISH_SFOLDER =
            "com.samsung.android.intent.action.REQUEST_RESTORE_FINISH_SFOLDER"
        private const val ACTION_SMARTSWITCH_RESTORE_SFOLDER =
            "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER"

        private const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_START =
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START"
        private const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH =
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH"
        private const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL =
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL"
        private const val INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA =
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA"
        private const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM =
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM"
        private const val ACTION_CREATION_START_BY_SMART_SWITCH =
            "com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH"

        /**
         * User id of the device owner; the receiver acts only when running in this user.
         */
        private const val USER_OWNER = 0
    }
}

/*
 * Runs the backup item-selection step: it opens a selection activity with the request bundle,
 * waits for a success or cancel broadcast, and then either moves on to password setup or cleans
 * up. runTask registers this object as a receiver and suspends for up to an hour. When a broadcast
 * arrives, onReceive stores its action and extras and asks the service to cancel the task, which
 * ends the wait. The finally block unregisters the receiver on every exit. nextTask must run after
 * runTask, because it acts on the receiveAction that onReceive set.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

class BackupItemSelectionTask(
    private var bundle: Bundle,
    private val serviceAction: ServiceAction
) : BroadcastReceiver(), BnrTask, KoinComponent {

    private val tag = BackupItemSelectionTask::class.java.simpleName

    private val smartSwitchResponseSender: SmartSwitchResponseSender by inject()
    private val context: Context by inject()

    /**
     * Starts as cancelled, so if no broadcast arrives before the hour-long wait ends, nextTask
     * cleans up instead of going on to password setup.
     */
    private var receiveAction = ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED
    private val history: History by inject(named("backupRestoreHistory"))

    private val cleaner: SmartSwitchCleaner by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    private fun launchBackupItemSelectionActivity() {
        val intent = get<Intent>()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backupandrestore.smartswitch.view.BackupItemSelectionActivity"
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Forwards the request extras so the activity gets the same Smart Switch request data.
        intent.putExtras(bundle)
        serviceAction.actionStartActivity(intent)
    }

    /**
     * Hands off to the password-setup step by starting the service with that action. It carries
     * the current bundle, which onReceive may have replaced with the success broadcast's extras.
     */
    private fun onItemSelectionSuccess() {
        val intent = get<Intent>().apply {
            component = ComponentName(
                context,
                "com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService"
            )
            action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_PASSWORD"
            putExtras(bundle)
        }
        serviceAction.actionStartService(intent)
    }

    override suspend fun runTask() {
        withContext(dispatcherProvider.io) {
            try {
                history.d(tag, "runTask() start")
                launchBackupItemSelectionActivity()

                val intentFilter = IntentFilter()
                intentFilter.addAction(ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS)
                intentFilter.addAction(ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED)
                // Registration happens only after the activity is started, and a broadcast sent
                // before this call is not delivered to this receiver.
                serviceAction.actionRegisterReceiver(this@BackupItemSelectionTask, intentFilter)
                // Wait for the selection result; cancelTask() ends the wait early
                delay(TimeUnit.HOURS.toMillis(1))
            } finally {
                // The cleanup runs in a non-cancellable context so it completes even though the
                // coroutine was cancelled, which is the normal way the wait ends.
                withContext(NonCancellable) {
                    serviceAction.actionUnregisterReceiver(this@BackupItemSelectionTask)
                    history.d(tag, "runTask() finish")
                }
            }
        }
    }

    override fun nextTask() {
        if (receiveAction == ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS) {
            onItemSelectionSuccess()
        } else {
            cleaner.clean()
        }
    }

    override val foregroundNotification: Notification? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag, "onReceive()")
        // A null intent or null action counts as cancelled, and missing extras keep the bundle
        // held so far.
        receiveAction = intent?.action ?: ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED
        bundle = intent?.extras ?: bundle
        serviceAction.cancelTask()

        // Only the cancel path reports back to Smart Switch here; the success path continues later
        // in nextTask.
        if (receiveAction == ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED)
            smartSwitchResponseSender.sendBackupSetupCancelled(SmartSwitchRequest(bundle))
    }

    companion object {
        const val ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS = "ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS"
        const val ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED = "ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED"
    }
}

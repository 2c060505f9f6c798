/*
 * Starts the backup item selection screen, then waits up to one hour for a broadcast that reports
 * success or cancellation. runTask launches the activity and then registers this object as the
 * receiver. onReceive stores the action and any returned extras, then calls
 * serviceAction.cancelTask(). The finally block unregisters the receiver whether the wait ends or
 * is cancelled. nextTask branches on the stored action: success starts the service's password
 * setup step with the possibly updated bundle, and anything else runs the cleaner.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import com.samsung.knox.securefolder.backuprestore.ServiceAction
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchCleaner
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchResponseSender
import com.samsung.knox.securefolder.debug.dump.History

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupItemSelectionTask(
    private var bundle: Bundle,
    internal val serviceAction: ServiceAction
) : BroadcastReceiver(), BnrTask, KoinComponent {

    internal val tag = this.javaClass.simpleName

    private val smartSwitchResponseSender by inject<SmartSwitchResponseSender>()
    private val context by inject<Context>()
    internal val history by inject<History>(named("backupRestoreHistory"))
    private val cleaner by inject<SmartSwitchCleaner>()

    /**
     * Defaults to canceled, so if no broadcast arrives before the hour ends, nextTask runs the
     * cleaner instead of continuing the backup.
     */
    private var receiveAction = ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED

    override suspend fun runTask() {
        try {
            history.d(tag, "runTask() start")
            launchBackupItemSelectionActivity()
            serviceAction.actionRegisterReceiver(
                this,
                IntentFilter().apply {
                    addAction(ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS)
                    addAction(ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED)
                }
            )
            // The one-hour delay keeps the task suspended while the user chooses items; coroutine
            // cancellation interrupts it and falls through to finally.
            delay(TimeUnit.HOURS.toMillis(1))
        } finally {
            // NonCancellable lets this block suspend and run even after the coroutine was
            // cancelled, so the receiver is still unregistered.
            withContext(NonCancellable) {
                try {
                    serviceAction.actionUnregisterReceiver(this@BackupItemSelectionTask)
                } catch (ie: IllegalArgumentException) {
                    // the receiver may not be registered anymore
                    history.t(ie)
                }
                history.d(tag, "runTask() finish")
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

    private fun onItemSelectionSuccess() {
        val intent = get<Intent>().apply {
            component = ComponentName(
                context,
                "com.samsung.knox.securefolder.backuprestore.BackupRestoreService"
            )
            action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_PASSWORD"
            // Carries the bundle, which onReceive may have replaced with the activity's extras,
            // into the next service step.
            putExtras(bundle)
        }
        serviceAction.actionStartService(intent)
    }

    private fun launchBackupItemSelectionActivity() {
        val intent = get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backuprestore.ui.view.BackupItemSelectionActivity"
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtras(bundle)
        }
        serviceAction.actionStartActivity(intent)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag, "onReceive()")
        // A null intent or null action is treated as cancellation; null extras keep the current
        // bundle.
        receiveAction = intent?.action ?: ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED
        this.bundle = intent?.extras ?: bundle

        serviceAction.cancelTask()
        // Only cancellation is reported back to Smart Switch here; success continues later through
        // nextTask.
        if (receiveAction == ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED) {
            smartSwitchResponseSender.sendBackupSetupCancelled(SmartSwitchRequest(bundle))
        }
    }

    override fun getForegroundNotification(): Notification? = null

    companion object {
        const val ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS =
            "ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS"
        const val ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED =
            "ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED"
    }
}

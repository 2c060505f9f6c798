/*
 * Runs one step of a backup by opening the item-selection screen and waiting for its result.
 * runTask first starts the activity and registers this object for the success and canceled
 * broadcasts. It then waits on the IO dispatcher for up to one hour, and always unregisters in the
 * finally block. onReceive stores the broadcast's action and extras in receiveAction and bundle,
 * then asks serviceAction to cancel the task. nextTask reads that state afterwards, so it depends
 * on onReceive having run first.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import bb.b0_2

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender

import dc.a_2

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

class BackupItemSelectionTask(private var bundle: Bundle, private val serviceAction: ServiceAction) : BnrTask, a_2,
    BroadcastReceiver() {
    private val tag: String = BackupItemSelectionTask::class.java.simpleName

    private val historyQualifier = b0_2.N("backupRestoreHistory")

    private val smartSwitchResponseSender: SmartSwitchResponseSender by lazy {
        getKoin().get<SmartSwitchResponseSender>()
    }

    private val context: Context by lazy {
        getKoin().get<Context>()
    }


    private val history: History by lazy {
        getKoin().get<History>(historyQualifier)
    }

    private val cleaner: SmartSwitchCleaner by lazy {
        getKoin().get<SmartSwitchCleaner>()
    }

    private val dispatcherProvider: DispatcherProvider by lazy {
        getKoin().get<DispatcherProvider>()
    }

    /**
     * Defaults to canceled, so if no broadcast arrives before the wait ends, nextTask runs the
     * cleaner instead of starting password setup.
     */
    private var receiveAction:String = ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED

    override suspend fun  runTask() {
        withContext(dispatcherProvider.io) {
            try {
                history.d(tag,"runTask() start")

                launchBackupItemSelectionActivity()

                // Only the success and canceled actions pass this filter; no other broadcast
                // reaches onReceive.
                serviceAction.actionRegisterReceiver(this@BackupItemSelectionTask,
                    IntentFilter().also {
                        it.addAction(ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS)
                        it.addAction(ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED)
                    })

                // Caps the wait at TimeUnit.HOURS.toMillis(1) = 3,600,000 ms; the task ends when
                // this delay completes or the coroutine is cancelled.
                delay(TimeUnit.HOURS.toMillis(1))
            } finally {
                // NonCancellable lets the unregister and final log finish even when runTask is
                // leaving through cancellation.
                withContext(NonCancellable) {
                    serviceAction.actionUnregisterReceiver(this@BackupItemSelectionTask)
                    history.d(tag, "runTask() finish")
                }
            }
        }
    }

    override fun getForegroundNotification(): Notification? {
        return null
    }

    /**
     * Sends the same action string that BnrTaskFactory maps to SmartSwitchPasswordSetupTask;
     * bundle may by now hold the extras of the success broadcast.
     */
    private fun onItemSelectionSuccess() {
        val intent = getKoin().get<Intent>().also {
            it.component = ComponentName(
                context,
                "com.samsung.knox.securefolder.backupandrestore.BackupRestoreService"
            )
            it.action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_PASSWORD"
            it.putExtras(bundle)
        }

        serviceAction.actionStartService(intent)
    }

    override fun nextTask() {
        // Any action other than success leads to cleaner.clean(). That includes the canceled
        // default that remains when no broadcast came.
        if (receiveAction == ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS) onItemSelectionSuccess() else cleaner.clean()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        history.d(tag,"onReceive()")

        // A null intent or action counts as canceled; null extras keep the previous bundle.
        this.receiveAction = intent?.action ?: ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED
        this.bundle = intent?.extras ?:bundle
        // Cancellation is requested only after the state above is stored, so nextTask sees the
        // received action.
        serviceAction.cancelTask()

        // Only cancellation is reported back here; success is acted on later in nextTask.
        if(this.receiveAction == ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED)
            smartSwitchResponseSender.sendBackupSetupCancelled(SmartSwitchRequest(this.bundle))

    }

    private fun launchBackupItemSelectionActivity() {
        val intent = getKoin().get<Intent>().also {
            it.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.backupandrestore.ui.view.BackupItemSelectionActivity"
            )
            // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a non-activity
            // context.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.putExtras(bundle)
        }

        serviceAction.actionStartActivity(intent)
    }

    override fun getKoin(): cc.a_2 {
        return b0_2.y()
    }

    companion object {
        const val ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS = "ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_SUCCESS"
        const val ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED = "ACTION_BACKUP_ITEM_SELECTION_ACTIVITY_CANCELED"
    }
}

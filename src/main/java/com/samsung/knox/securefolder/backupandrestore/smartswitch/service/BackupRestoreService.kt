/*
 * Runs one backup or restore task per start as a foreground service. onStartCommand builds a task
 * with BnrTaskFactory from the intent action and extras. performBnrTask then promotes the service
 * to foreground and launches the task in the lifecycle coroutine scope, and runTask's finally
 * block stops the service and hands off to the task's next step. While a task runs, further start
 * commands are ignored, except the backup-setup cancel action, which is rebroadcast inside the
 * package. Through ServiceAction the running task calls back to register receivers, start
 * components and swap the notification shown under id 202.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.service

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.coroutineScope
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask.BnrTask
import com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask.BnrTaskFactory
import com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask.DummyBnrTask
import com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask.ServiceAction
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.notification.NotificationController
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class BackupRestoreService : LifecycleService(), ServiceAction, KoinComponent {
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(named("backupRestoreHistory"))
    }

    private val tag: String = BackupRestoreService::class.java.simpleName
    /**
     * Placeholder until a start command creates a real task, so the field never needs a null
     * check.
     */
    private var bnrTask: BnrTask = DummyBnrTask()
    private var isBnrTaskRunning: Boolean = false
    private val notificationController: NotificationController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }
    /**
     * Used only when the task supplies no foreground notification of its own.
     */
    private val defaultNotification: Notification by lazy {
        notificationController.createBackupRestoreProgressNotification(resources.getString(R.string.secure_folder_app_name))
    }

    /**
     * Starts as an idle Job so cancelTask can be called before any task has been launched.
     */
    private var job: Job = Job()


    private fun cancelBackupSetupTask() {
        val intent : Intent = getKoin().get()
        intent.action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL"
        // Restricting the package keeps the cancel broadcast inside this app.
        intent.setPackage("com.samsung.knox.securefolder")
        sendBroadcast(intent)
    }

    private fun isBackupSetupCancelAction(action: String): Boolean {
        return action == "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL"
    }

    private fun performBnrTask() {
        isBnrTaskRunning = true
        // Id 202 is shared with the progress-notification actions below, so each call replaces the
        // same notification instead of adding another.
        startForeground(202, bnrTask.foregroundNotification ?: defaultNotification)
        // The lifecycle scope cancels this coroutine when the service is destroyed, and keeping
        // the Job lets cancelTask stop it earlier.
        job = lifecycle.coroutineScope.launch {
            runTask()
        }
    }

    private suspend fun runTask() {
        try {
            bnrTask.runTask()
        } finally {
            // Cleanup must run even when the job was cancelled.
            withContext(NonCancellable) {
                history.d(tag, "runTask finished")
                // Order matters: the service is stopped and the running flag cleared before
                // nextTask runs.
                stopSelf()
                isBnrTaskRunning = false
                bnrTask.nextTask()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        intent?.let { intentValue ->
            intentValue.action?.let { bnrActionValue ->
                history.w(tag, "onStartCommand(${intentValue.action})")
                // The cancel check comes before the running check so a cancel is honoured even
                // while a task is in progress.
                if (isBackupSetupCancelAction(bnrActionValue)) {
                    history.i(tag, "Backup Setup is cancelled().")
                    cancelBackupSetupTask()
                    stopSelf()
                    return@let
                }
                if (isBnrTaskRunning) {
                    history.i(tag, "BnrTask is already running.")
                    return@let
                }
                // A missing extras bundle is replaced with an empty Bundle so the factory always
                // gets a non-null one.
                bnrTask = BnrTaskFactory().create(bnrActionValue, intentValue.extras ?: Bundle(), this)
                performBnrTask()
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after it is killed.
        return START_NOT_STICKY
    }

    override fun cancelTask() {
        // Cancelling triggers runTask's finally block, so cleanup and nextTask still run.
        job.cancel(null)
    }

    override fun getKoin(): Koin = GlobalContext.get()

    override fun actionRegisterReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the task's
        // receiver.
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun actionUnregisterReceiver(receiver: BroadcastReceiver) {
        try {
            // A failed unregister, such as for a receiver that was never registered, is logged
            // rather than propagated to the task.
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
            history.w(tag, "actionUnregisterReceiver - exception occur : ${e.message}")
        }
    }

    override fun actionUpdateRestoreProgressNotification(appName: String) {
        startForeground(202, notificationController.createRestoreProgressNotification(appName))

    }

    override fun actionStartService(intent: Intent) {
        history.w(tag, "actionStartService(${intent.action})")
        startService(intent)
    }

    override fun actionStartActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun actionUpdateBackupProgressNotification() {
        startForeground(202, notificationController.createBackupProgressNotification())
    }
}

/*
 * Runs one backup or restore task at a time as a foreground service. onStartCommand reads the
 * intent's action and handles a SmartSwitch backup-setup cancel by broadcasting it and stopping.
 * Otherwise, if no task is running, it builds a BnrTask from the action and extras, shows a
 * foreground notification and runs the task in a lifecycle-bound coroutine. While it runs, the
 * task calls back through the ServiceAction methods to start services or activities, manage
 * receivers and update the notification. bnrTask, job and isBnrTaskRunning hold the state of the
 * current run.
 */
package com.samsung.knox.securefolder.backupandrestore

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.coroutineScope

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.bnrtask.BnrTask
import com.samsung.knox.securefolder.backupandrestore.bnrtask.BnrTaskFactory
import com.samsung.knox.securefolder.backupandrestore.bnrtask.DummyBnrTask
import com.samsung.knox.securefolder.backupandrestore.bnrtask.ServiceAction
import com.samsung.knox.securefolder.common.notification.NotificationController

import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * The service that performs backup and restore.
 */
class BackupRestoreService : LifecycleService(), ServiceAction, KoinComponent {

    private val tag: String = "BackupRestoreService"

    /**
     * The log is resolved from Koin by its qualifier on first use.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("backupRestoreHistory"))
    }

    /**
     * A placeholder until the first accepted start command replaces it.
     */
    private var bnrTask: BnrTask = DummyBnrTask()
    /**
     * Until a task is launched this Job is never started, so cancelTask only cancels this fresh
     * Job.
     */
    private var job: Job = Job()

    /**
     * Read and written only on the main thread, in onStartCommand and in the main-dispatched
     * coroutine.
     */
    private var isBnrTaskRunning = false

    private val notificationController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<NotificationController>()
    }

    /**
     * Used only when the task supplies no foreground notification of its own.
     */
    private val defaultNotification: Notification by lazy {
        notificationController.createBackupRestoreProgressNotification(
            resources.getString(R.string.app_name),
        )
    }

    /**
     * All get calls here resolve through the global Koin container, so Koin must be started before
     * they run.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A null intent or a null action skips all handling and just returns START_NOT_STICKY.
        val extras = intent?.extras
        val action = intent?.action
        action?.let {
            history.w(tag, "onStartCommand($action)")

            // Checked before the running flag, so a cancel request is still handled while a task
            // runs.
            if (isBackupSetupCancelAction(it)) {
                history.i(tag, "Backup Setup is cancelled().")
                cancelBackupSetupTask()
                stopSelf()
                return START_NOT_STICKY
            }

            // A second start command is ignored while a task runs, and its action is dropped.
            if (isBnrTaskRunning) {
                history.i(tag, "BnrTask is already running.")
                return START_NOT_STICKY
            }

            // The factory always gets a non-null Bundle.
            if (extras == null) {
                bnrTask = BnrTaskFactory().create(it, Bundle(), this)
            } else {
                bnrTask = BnrTaskFactory().create(it, extras, this)
            }

            performBnrTask()
        }
        return START_NOT_STICKY
    }

    /**
     * Cancel backup setup task was running on SmartSwitch.
     */
    private fun cancelBackupSetupTask() {
        val cancelIntentBySecureFolder = get<Intent>().apply {
            action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL"
            setPackage("com.samsung.knox.securefolder")
        }
        sendBroadcast(cancelIntentBySecureFolder)
    }

    private fun isBackupSetupCancelAction(action: String): Boolean {
        return action == "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL"
    }

    /**
     * Launch BnrTask running.
     */
    private fun performBnrTask() {
        // Set before the launch, so any start command that arrives during the run is rejected.
        isBnrTaskRunning = true

        // The update methods reuse id 202, so each call replaces this same notification.
        startForeground(202, bnrTask.getForegroundNotification() ?: defaultNotification)

        // The coroutine is cancelled when the service's lifecycle is destroyed, and the finally
        // block still runs.
        job = lifecycle.coroutineScope.launch {
            try {
                bnrTask.runTask()
            } finally {
                // NonCancellable lets the cleanup finish even after cancelTask or destruction has
                // cancelled the job.
                withContext(NonCancellable) {
                    history.d(tag, "runTask finished")
                    stopSelf()
                    isBnrTaskRunning = false
                    bnrTask.nextTask()
                }
            }
        }
    }

    override fun actionStartService(intent: Intent) {
        history.w(tag, "actionStartService(${intent.action})")
        startService(intent)
    }

    override fun actionStartActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun actionRegisterReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        // The receiver only gets broadcasts that other apps are not allowed to send it.
        registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED)
    }

    override fun actionUnregisterReceiver(receiver: BroadcastReceiver) {
        // Unregistering a receiver that is not registered throws, and the catch logs the error
        // instead of letting it reach the task.
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
            history.i(tag, "actionUnregisterReceiver - exception occur : ${e.message}")
        }
    }

    override fun actionUpdateBackupProgressNotification() {
        startForeground(202, notificationController.createBackupProgressNotification())
    }

    override fun actionUpdateRestoreProgressNotification(appName: String) {
        startForeground(202, notificationController.createRestoreProgressNotification(appName))
    }

    /**
     * Cancels the running coroutine, and its finally block still stops the service and calls
     * nextTask.
     */
    override fun cancelTask() {
        job.cancel()
    }
}

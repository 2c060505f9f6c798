/*
 * Runs one backup or restore task at a time as a foreground service. The start intent's action and
 * extras decide the task, which runs on an injected coroutine scope using the IO dispatcher. A
 * setup-cancel action is rebroadcast, then the service stops; other actions are ignored while a
 * task is running. Tasks call back through the ServiceAction overrides to start components, manage
 * receivers and replace the foreground notification. When a task ends or is cancelled, the service
 * stops, clears the running flag and asks the task for its next task.
 */
package com.samsung.knox.securefolder.backuprestore

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.IBinder

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.bnrtask.BnrTask
import com.samsung.knox.securefolder.backuprestore.bnrtask.BnrTaskFactory
import com.samsung.knox.securefolder.backuprestore.bnrtask.DummyBnrTask
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.notification.NotificationController

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupRestoreService :
    Service(), ServiceAction, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Placeholder until onStartCommand builds a real task; performBnrTask runs only after that
     * replacement.
     */
    private var bnrTask: BnrTask = DummyBnrTask()
    /**
     * Volatile because the coroutine's cleanup clears it on a dispatcher thread while
     * onStartCommand reads it.
     */
    @Volatile
    private var isBnrTaskRunning = false
    private val notificationController: NotificationController by inject()
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val coroutineDispatcher: CoroutineDispatcher by inject(named("io"))
    /**
     * Lazy, so resources are read only when a task supplies no notification of its own.
     */
    private val defaultNotification: Notification by lazy {
        notificationController.createBackupRestoreProgressNotification(resources.getString(R.string.sf_app_name))
    }
    /**
     * Reassigned by each launch; before any launch, cancelTask cancels only this unattached Job.
     */
    private var job: Job = Job()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or action does nothing and still returns START_NOT_STICKY.
        intent?.action?.let {
            history.d(tag, "onStartCommand(${intent.action})")
            // Checked before the running flag so a cancel still goes through while a task runs.
            if (isBackupSetupCancelAction(it)) {
                history.i(tag, "Backup Setup is cancelled().")
                cancelBackupSetupTask()
                stopSelf()
                return START_NOT_STICKY
            }

            if (isBnrTaskRunning) {
                history.i(tag, "BnrTask is already running.")
                return START_NOT_STICKY
            }
            // Missing extras become an empty Bundle, so the factory always receives a non-null
            // bundle.
            bnrTask = BnrTaskFactory().create(it, intent.extras ?: Bundle(), this)
            performBnrTask()
        }
        return START_NOT_STICKY
    }

    private fun isBackupSetupCancelAction(action: String) =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL" == action

    private fun cancelBackupSetupTask() {
        sendBroadcast(
            get<Intent>().apply {
                this.action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL"
                `package` = "com.samsung.knox.securefolder"
            }
        )
    }

    private fun performBnrTask() {
        // Set before the launch so a start command arriving before the coroutine begins is
        // rejected.
        isBnrTaskRunning = true
        // Id 202 is shared with the update actions below, so their notifications replace this one
        // in place.
        startForeground(
            202,
            bnrTask.getForegroundNotification() ?: defaultNotification
        )
        job =
            coroutineScope.launch(coroutineDispatcher) {
                try {
                    bnrTask.runTask()
                } finally {
                    // Cleanup must run even when the task was cancelled
                    withContext(NonCancellable) {
                        history.d(tag, "runTask finished")
                        stopSelf()
                        isBnrTaskRunning = false
                        // Called after the flag is cleared, so any start command this triggers is
                        // not rejected as already running.
                        bnrTask.nextTask()
                    }
                }
            }
    }

    /**
     * Cancelling interrupts runTask, but the NonCancellable cleanup in performBnrTask still runs.
     */
    override fun cancelTask() = job.cancel()

    override fun actionStartService(intent: Intent) {
        history.d(tag, "actionStartService(${intent.action})")
        startService(intent)
    }

    override fun actionStartActivity(intent: Intent) = startActivity(intent)

    override fun actionRegisterReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        registerReceiver(receiver, intentFilter)
    }

    override fun actionUnregisterReceiver(receiver: BroadcastReceiver) =
        unregisterReceiver(receiver)

    override fun actionUpdateBackupProgressNotification() =
        startForeground(202, notificationController.createBackupProgressNotification())

    override fun actionUpdateRestoreProgressNotification(appName: String) =
        startForeground(202, notificationController.createRestoreProgressNotification(appName))
}

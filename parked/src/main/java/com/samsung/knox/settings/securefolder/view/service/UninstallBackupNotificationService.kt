/*
 * Shows an uninstall backup's progress as a notification. Each start command asks the view model
 * whether a backup is running: if so, the service goes foreground with a progress notification; if
 * not, it stops itself. Observers set up in onCreate re-post that notification on each progress
 * change and react to backup state events. The foreground, update and cancel calls share one
 * notification id, so updates replace the foreground notification and cancelling removes it.
 */
package com.samsung.knox.settings.securefolder.view.service

import android.app.NotificationManager
import android.content.Intent
import com.samsung.knox.common.android.lifecycle.SingleViewModelStoreService
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.settings.securefolder.constant.BackupState
import com.samsung.knox.settings.securefolder.viewmodel.UninstallBackupViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class UninstallBackupNotificationService: SingleViewModelStoreService() {

    private val tag: String = "UninstallBackupNotificationService"

    /**
     * These collaborators are fetched from Koin on first use, and the synchronized lazy makes sure
     * each is created only once.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory")) }
    private val notificationController: NotificationController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<NotificationController>()
    }
    private val notificationManager: NotificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<NotificationManager>()
    }
    private val uninstallBackupViewModel: UninstallBackupViewModel by viewModel<UninstallBackupViewModel>()

    private fun initObserve() {
        // Observing with the service as lifecycle owner means the callbacks stop when the service
        // is destroyed. State comes through an event wrapper, and progress comes as plain values.
        uninstallBackupViewModel.backupState.observe(this, EventObserver {
            updateBackupState(it)
        })
        uninstallBackupViewModel.uninstallBackupProgressData
            .observe(this) { progressData ->
                updateBackupProgress(progressData)
            }
    }

    private fun publishFailNotification() {
        history.i(tag, "publishFailNotification()")
        notificationController.notifyBackupFailNotification()
    }

    private fun publishFinishNotification() {
        history.i(tag, "publishFinishNotification()")
    }

    private fun removeNotification() {
        notificationManager.cancel(10000)
    }

    private fun startForegroundBackupProgress() {
        // The current value is read directly, so this works only if progress has already been
        // published before the start command arrives.
        val progressData = uninstallBackupViewModel.uninstallBackupProgressData.value
        if (progressData == null) {
            history.i(tag, "startForegroundBackupProgress() - progressData is null")
            // With no data, the service neither goes foreground nor stops. It keeps running until
            // a later start command or a stop.
            return
        }
        val notification = notificationController.createBackupProgressNotification(progressData)
        // Uses the same id as the updates in updateBackupProgress, so each later progress value
        // replaces this foreground notification in place.
        startForeground(10000, notification)
        history.i(tag, "startForegroundBackupProgress()")
    }

    private fun stopBackupService() {
        stopSelf()
        // The state is logged after stopSelf, and it shows the value that led the service to stop.
        history.i(tag, "stopBackupService() - backupState[${uninstallBackupViewModel.backupState.value}], stopSelf")
    }

    private fun updateBackupProgress(progressData: BackupProgressData) {
        history.d(tag, "updateBackupProgress() - progressData[$progressData]")
        val builder = notificationController.createBackupProgressNotification(progressData)
        notificationManager.notify(10000, builder)
        history.i(tag, "updateBackupProgress() - notificationId[10000]")
    }

    private fun updateBackupState(backupState: BackupState) {
        // Finish only logs and leaves the progress notification in place. Fail posts a failure
        // notification through the controller. Any other state cancels the shared notification id.
        when (backupState) {
            BackupState.Finish -> {
                publishFinishNotification()
            }

            BackupState.Fail -> {
                publishFailNotification()
            }

            else -> removeNotification()
        }
        history.d(tag, "updateBackupState() - backupState[$backupState]")
    }

    private fun updateStatus() {
        // The backup check is made again on every start command, so a repeated start after the
        // backup ends stops the service.
        if (uninstallBackupViewModel.isBackupState()) {
            startForegroundBackupProgress()
            return
        }
        stopBackupService()
    }

    override fun onCreate() {
        super.onCreate()
        initObserve()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the shared id so that no progress notification outlives the service.
        notificationManager.cancel(10000)
        history.d(tag, "onDestroy() - cancel notification[NOTIFICATION_ID_CLOUD_RESTORE]")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        history.d(tag, "onStartCommand() - intent[$intent]")
        updateStatus()
        // The system will not recreate the service after killing it unless a new start intent
        // arrives.
        return START_NOT_STICKY
    }

}

/*
 * Runs a service that turns backup progress and results from a shared BackupViewModel into one
 * notification with id 10000. Each start command checks the view model: during a backup the
 * service goes to the foreground with the current progress notification, otherwise it stops
 * itself. Observers registered in onCreate repost progress under the same id and react to state
 * events: Finish tells the other profile and removes the secure folder, Fail posts a failure
 * notification, and any other state cancels the notification. The view model is resolved from an
 * injected store, so anything else using that store gets the same instance.
 */
package com.samsung.knox.securefolder.settings.view

import android.app.NotificationManager
import android.content.Intent
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.settings.viewmodel.BackupViewModel
import com.samsung.knox.securefolder.settings.constant.BackupState
import androidx.lifecycle.ViewModelProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupNotificationService: LifecycleService(), ViewModelStoreOwner, KoinComponent {

    private val tag: String = this.javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val backupViewModelStore: ViewModelStore by inject(named(ViewModelStoreType.Single))
    /**
     * Lazy, so the provider is built after injection and reads viewModelStore, which returns the
     * injected store and not a store owned by this service.
     */
    val backupViewModel: BackupViewModel by lazy { ViewModelProvider(this)[BackupViewModel::class.java] }

    private val notificationController: NotificationController by inject()
    private val notificationManager: NotificationManager by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    override fun onCreate() {
        super.onCreate()
        initObserve()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same id as the progress and foreground notification, so the notification does
        // not outlive the service.
        notificationManager.cancel(10000)
        history.d(tag, "onDestroy() - cancel notification[NOTIFICATION_ID_CLOUD_RESTORE]")
    }

    private fun initObserve() {
        // Both observers are bound to this service's lifecycle, so they are removed when it is
        // destroyed. State arrives through EventObserver, while progress is observed as a plain
        // value.
        backupViewModel.backupState.observe(this, EventObserver { state ->
            updateBackupState(state)
        })

        backupViewModel.backupProgressData.observe(this) { data ->
            updateBackupProgress(data)
        }
    }

    private fun updateBackupState(backupState: BackupState) {
        // Only Finish and Fail publish anything; every other state cancels id 10000.
        when (backupState) {
            BackupState.Finish -> publishFinishNotification()
            BackupState.Fail -> publishFailNotification()
            else -> removeNotification()
        }

        history.d(tag, "updateBackupState() - backupState[$backupState]")
    }

    private fun publishFinishNotification() {
        history.i(tag, "publishFinishNotification()")
        // No notification is posted on this path: the other profile is notified first, and then
        // the secure folder is removed.
        crossProfileCaller.notifyBackupAsUninstallFinish()
        backupViewModel.removeSecureFolder()
    }

    private fun publishFailNotification() {
        history.i(tag, "publishFailNotification()")
        notificationController.notifyBackupFailNotification()
    }

    private fun removeNotification() {
        notificationManager.cancel(10000)
    }

    private fun updateBackupProgress(progressData: BackupProgressData) {
        history.d(tag, "updateBackupProgress() - progressData[$progressData]")

        val notification = notificationController.createBackupProgressNotification(progressData)

        // Reposting with the same id replaces the foreground notification in place. For example,
        // each new progress value updates that one entry instead of adding another.
        notificationManager.notify(10000, notification)
        history.i(tag, "updateBackupProgress() - notificationId[10000]")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        history.d(tag, "onStartCommand() - intent[$intent]")

        updateStatus()

        // If the process is killed, the system does not recreate the service; a new start command
        // is needed.
        return START_NOT_STICKY
    }

    private fun updateStatus() {
        if (backupViewModel.isBackupState()) {
            startForegroundBackupProgress()
        } else {
            stopBackupService()
        }
    }

    private fun stopBackupService() {
        stopSelf()
        history.i(tag, "stopBackupService() - backupState[${backupViewModel.backupState.value}], stopSelf")
    }

    private fun startForegroundBackupProgress() {
        val progressData = backupViewModel.backupProgressData.value
        // With no progress value yet, the method returns without calling startForeground.
        if (progressData == null) {
            history.i(tag, "startForegroundBackupProgress() - progressData is null")
            return
        }

        startForeground(
            10000,
            notificationController.createBackupProgressNotification(progressData)
        )

        history.i(tag, "startForegroundBackupProgress()")
    }

    /**
     * Makes ViewModelProvider resolve BackupViewModel from the injected store.
     */
    override val viewModelStore: ViewModelStore get() = backupViewModelStore
}

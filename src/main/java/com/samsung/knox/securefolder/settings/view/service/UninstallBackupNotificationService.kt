/*
 * Shows the progress of an uninstall backup in a notification from a started service. onCreate
 * subscribes to the view model's backup state and progress. Each onStartCommand then either moves
 * the service to the foreground with the current progress or stops it. Progress updates re-post
 * the notification, and state changes publish a fail notification or cancel it. Every notification
 * here uses id 10000, so a post replaces the notification and a cancel removes it, including on
 * destroy.
 */
package com.samsung.knox.securefolder.settings.view.service

import android.app.NotificationManager
import android.content.Intent
import com.samsung.knox.securefolder.common.android.lifecycle.SingleViewModelStoreService
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.settings.constant.BackupState
import com.samsung.knox.securefolder.settings.viewmodel.UninstallBackupViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.get
import org.koin.core.qualifier.named
import org.koin.viewmodel.lazyResolveViewModel

class UninstallBackupNotificationService : SingleViewModelStoreService(){
    private val tag = UninstallBackupNotificationService::class.java.simpleName

    /**
     * The view model is resolved against this service's own viewModelStore with empty creation
     * extras, so it is scoped to that store.
     */
    @OptIn(KoinInternalApi::class)
    private val uninstallBackupViewModel: UninstallBackupViewModel by lazyResolveViewModel(
        UninstallBackupViewModel::class, { viewModelStore }, null, { CreationExtras.Empty }, null, getKoinScope()
    )

    private val history: History by lazy(SYNCHRONIZED) {
        get(named("applicationHistory"))
    }

    private val notificationController: NotificationController by lazy(SYNCHRONIZED) {
        get()
    }

    private val notificationManager: NotificationManager by lazy(SYNCHRONIZED) {
        get()
    }

    private fun initObserve() {
        uninstallBackupViewModel.apply {
            // With the service as lifecycle owner, both subscriptions are removed once the service
            // is destroyed.
            backupState.observe(this@UninstallBackupNotificationService, EventObserver {
                updateBackupState(it)
            })
            uninstallBackupProgressData.observe(this@UninstallBackupNotificationService) {
                updateBackupProgress(it)
            }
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
        // If no progress value has arrived yet, the service is not moved to the foreground and
        // this start only logs; the first progress value is later posted by updateBackupProgress.
        when (val progressData: BackupProgressData? = uninstallBackupViewModel.uninstallBackupProgressData.value) {
            null -> history.i(tag, "startForegroundBackupProgress() - progressData is null")
            else -> {
                startForeground(
                    10000,
                    notificationController.createBackupProgressNotification(progressData)
                )
                history.i(tag, "startForegroundBackupProgress()")
            }
        }
    }

    private fun stopBackupService() {
        stopSelf()
        history.i(tag, "stopBackupService() - backupState[${uninstallBackupViewModel.backupState.value}], stopSelf")
    }

    private fun updateBackupProgress(progressData: BackupProgressData) {
        history.d(tag, "updateBackupProgress() - progressData[$progressData]")
        val notification = notificationController.createBackupProgressNotification(progressData)
        // Posting under the same id that startForeground used replaces the foreground
        // notification's content instead of adding a second one.
        notificationManager.notify(10000, notification)
        history.i(tag, "updateBackupProgress() - notificationId[10000]")
    }

    private fun updateBackupState(backupState: BackupState) {
        when (backupState) {
            BackupState.Finish -> publishFinishNotification()
            BackupState.Fail -> publishFailNotification()
            else -> removeNotification()
        }
        history.d(tag, "updateBackupState() - backupState[$backupState]")
    }

    private fun updateStatus() {
        // isBackupState is read on every start command. A repeated start during a backup refreshes
        // the foreground notification, and one after it ends stops the service.
        when (uninstallBackupViewModel.isBackupState) {
            true -> startForegroundBackupProgress()
            false -> stopBackupService()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Observers are registered once, before any onStartCommand, so changes are handled even
        // between start commands.
        initObserve()
    }

    override fun onDestroy() {
        super.onDestroy()

        notificationManager.cancel(10000)
        history.d(tag, "onDestroy() - cancel notification[NOTIFICATION_ID_CLOUD_RESTORE]")
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        super.onStartCommand(intent, flags, startId)

        history.d(tag, "onStartCommand() - intent[$intent]")
        updateStatus()
        // START_NOT_STICKY keeps the system from recreating the service after it is killed; only a
        // new start brings it back.
        return START_NOT_STICKY
    }
}

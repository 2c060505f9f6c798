/*
 * Turns the state of a cloud backup or restore, held in a shared CloudViewModel, into a single
 * status notification and short toasts while a lifecycle-aware service is running. On creation it
 * subscribes to the view model's LiveData streams for download, restore, backup-collection and
 * upload progress, and to its success and error events. Each update builds a notification through
 * NotificationController and posts it under the same id, so it replaces the one before. Each start
 * command reads backupRestoreState and either moves the service to the foreground with a matching
 * notification or stops it. Destroying the service cancels that notification.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupExceptionType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.common.util.EventObserver
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.lazyResolveViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Implements ViewModelStoreOwner so the view model is resolved from the store Koin binds to the
 * ViewModelStoreType.Single qualifier, not from a store this service creates itself.
 */
class CloudService : LifecycleService(), ViewModelStoreOwner, KoinComponent {
    private val tag = "CloudService"

    /**
     * Every lifecycle step and notification change is logged here. Like the other injected fields,
     * it is resolved lazily on first use.
     */
    private val history: History by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("backupRestoreHistory")
    )

    override val viewModelStore: ViewModelStore by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named(ViewModelStoreType.Single)
    )

    /**
     * Resolved from the injected viewModelStore with empty creation extras and the Koin root
     * scope. The first access happens in initObserve during onCreate.
     */
    @OptIn(KoinInternalApi::class)
    val cloudViewModel: CloudViewModel by lazyResolveViewModel(CloudViewModel::class, { viewModelStore }, extras = { CreationExtras.Empty }, scope = getKoin().scopeRegistry.rootScope)

    private val notificationController: NotificationController by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val notificationManager: NotificationManager by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    /**
     * Observers are registered with the service as their lifecycle owner, so they are removed when
     * the service is destroyed.
     */
    override fun onCreate() {
        super.onCreate()

        initObserve()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All notifications here use id 101, so this one call clears whichever progress, success
        // or error notification was posted last.
        notificationManager.cancel(101)
        history.d(tag, "onDestroy() - cancel notification[NOTIFICATION_ID_CLOUD_RESTORE]")
    }

    /**
     * The intent is only logged; what happens depends only on the view model's current state.
     * START_NOT_STICKY means the system does not recreate the service after killing it unless a
     * new start intent arrives.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // LifecycleService moves its lifecycle to started inside this call, which makes the
        // LiveData observers registered in onCreate active.
        super.onStartCommand(intent, flags, startId)
        history.d(tag, "onStartCommand() - intent[$intent]")
        updateStatus()
        return START_NOT_STICKY
    }

    private fun initObserve() {
        cloudViewModel.progressDataOnDownload.observe(this) {
            observeDownloadProgress(it)
        }
        cloudViewModel.restoringItemName.observe(this) {
            observeRestoringItemName(it)
        }
        cloudViewModel.restoreSuccess.observe(this, EventObserver { observeRestoreSuccess(it) })
        cloudViewModel.collectingBackupItemName.observe(this) {
            observeBackupProgressName(it)
        }
        cloudViewModel.uploadProgressData.observe(this) {
            observeUploadProgress(it)
        }
        cloudViewModel.backupSuccessType.observe(this, EventObserver { observeBackupSuccess(it) })
        cloudViewModel.backupError.observe(this, EventObserver { observeBackupError(it) })
    }

    private fun observeBackupError(exception: BackupException) {
        backupError(exception)
    }

    private fun observeBackupSuccess(backupSuccessType: BackupSuccessType) {
        backupSuccess(backupSuccessType)
    }

    private fun observeUploadProgress(uploadProgress: BackupRestoreProgressData) {
        updateUploadProgress(uploadProgress)
    }

    private fun observeBackupProgressName(name: String) {
        updateBackupProgress(name)
    }

    /**
     * A false value is ignored, so no notification or toast follows.
     */
    private fun observeRestoreSuccess(isSuccess: Boolean) {
        if (isSuccess) {
            restoreSuccess()
        }
    }

    private fun observeRestoringItemName(name: String) {
        updateRestoreItemName(name)
    }

    private fun observeDownloadProgress(downloadProgressData: BackupRestoreProgressData) {
        updateDownloadProgress(downloadProgressData)
    }

    /**
     * Chooses the foreground notification by state. For example, Upload with uploadProgressData
     * null only logs and returns, so the service is neither promoted nor stopped. A null state or
     * any other value calls stopCloudService.
     */
    private fun updateStatus() {
        with (cloudViewModel.backupRestoreState.value) {
            when (this) {
                BackupRestoreState.Download -> startForegroundDownloadProgress()
                BackupRestoreState.Restore -> startForegroundRestoreItemName()
                BackupRestoreState.Backup -> startForegroundBackupProgress()
                BackupRestoreState.Upload -> startForegroundUploadProgress()
                else -> {
                    stopCloudService()
                }
            }
        }
    }

    private fun startForegroundDownloadProgress() {
        val progressData = cloudViewModel.progressDataOnDownload.value
        if (progressData == null) {
            history.i(tag, "startForegroundDownloadProgress() - progressData is null")
            return
        }

        // Uses the same id that publishNotification posts under, so later updates replace this
        // foreground notification in place.
        startForeground(
            101,
            notificationController.createDownloadProgressNotification(progressData)
        )
    }

    private fun startForegroundRestoreItemName() {
        val name = cloudViewModel.restoringItemName.value
        // An empty name is treated the same as a missing one.
        if (name.isNullOrEmpty()) {
            history.i(tag, "startForegroundRestoreItemName() - name is null or empty")
            return
        }
        startForeground(
            101,
            notificationController.createRestoreProgressNotification(name, true)
        )
    }

    private fun startForegroundBackupProgress() {
        val backupItemName = cloudViewModel.collectingBackupItemName.value
        if (backupItemName.isNullOrEmpty()) {
            history.i(
                tag,
                "startForegroundBackupProgress() - backupItemName is null or empty"
            )
            return
        }
        startForeground(
            101,
            notificationController.createBackupProgressNotification(backupItemName)
        )
    }

    private fun startForegroundUploadProgress() {
        val progressData = cloudViewModel.uploadProgressData.value
        if (progressData == null) {
            history.i(tag, "startForegroundUploadProgress() - progressData is null")
            return
        }

        startForeground(
            101,
            notificationController.createUploadProgressNotification(progressData)
        )
    }

    /**
     * The log line reads the state again after stopSelf, so it records the value that caused the
     * stop.
     */
    private fun stopCloudService() {
        stopSelf()
        history.i(
            tag,
            "stopCloudService() - backupRestoreState[" +
                    "${cloudViewModel.backupRestoreState.value}], stopSelf"
        )
    }

    private fun updateDownloadProgress(progressData: BackupRestoreProgressData) {
        history.i(tag, "updateDownloadProgress() - progressData[$progressData]")
        publishNotification(notificationController.createDownloadProgressNotification(progressData))
    }

    private fun updateRestoreItemName(name: String) {
        history.i(tag, "updateRestoreItemName() - name[$name]")
        publishNotification(
            notificationController.createRestoreProgressNotification(name, true)
        )
    }

    private fun restoreSuccess() {
        history.i(tag, "restoreSuccess()")
        publishNotification(notificationController.createRestoreSuccessNotification())
    }

    private fun updateBackupProgress(backupItemName: String) {
        history.i(tag, "updateBackupProgress() - name[$backupItemName]")
        publishNotification(
            notificationController.createBackupProgressNotification(backupItemName)
        )
    }

    private fun updateUploadProgress(uploadProgressData: BackupRestoreProgressData) {
        history.i(tag, "updateUploadProgress() - progressData[$uploadProgressData]")
        publishNotification(
            notificationController.createUploadProgressNotification(uploadProgressData)
        )
    }

    /**
     * The toast text comes from getBackupSuccessToastMessage, which receives the result of
     * comparing the type with SUCCESS_WITHOUT_GREATER_THAN_1GB_FILE. The success notification then
     * replaces the progress one.
     */
    private fun backupSuccess(backupSuccessType: BackupSuccessType) {
        history.i(tag, "backupSuccess() - hasGreaterThan1GBFile[$backupSuccessType]")
        showToast(
            getBackupSuccessToastMessage(
                backupSuccessType ==
                        BackupSuccessType.SUCCESS_WITHOUT_GREATER_THAN_1GB_FILE
            )
        )
        publishNotification(notificationController.createBackupSuccessNotification())
    }

    private fun backupError(backupException: BackupException) {
        history.i(tag, "backupError() - backupException[$backupException]")
        // When the error is GREATER_THAN_1GB_FILE_PRESENT, the toast shows the size limit with "1"
        // filled in and the notification is cancelled, not replaced. Any other type shows the
        // generic failure header and posts the error notification.
        if (backupException.type == BackupExceptionType.GREATER_THAN_1GB_FILE_PRESENT) {
            val errorMessage = getString(R.string.could_not_backup_files_larger_than_ps_gb, "1")
            showToast(errorMessage)
            notificationManager.cancel(101)
        } else {
            val errorMessage = getString(R.string.backup_failed_dialog_header)
            showToast(errorMessage)
            publishNotification(notificationController.createBackupErrorNotification())
        }
    }

    /**
     * Uses the fixed id 101, so each call overwrites the previous notification rather than adding
     * one.
     */
    private fun publishNotification(notification: Notification) {
        val notificationId = 101
        notificationManager.notify(
            notificationId,
            notification
        )
        history.i(tag, "publishNotification() - notificationId[$notificationId]")
    }

    /**
     * A true argument selects the message about files larger than the limit, with "1" as its
     * format argument. A false argument selects the plain completion message.
     */
    private fun getBackupSuccessToastMessage(hasGreaterThan1GBFile: Boolean): String {
        return if (hasGreaterThan1GBFile) {
            getString(R.string.backup_complete_except_files_greater_than_1gb, "1")
        } else {
            getString(R.string.backup_complete_toast)
        }
    }

    /**
     * Uses the service as the context and the short duration. It is called from observer
     * callbacks, which LiveData delivers on the main thread.
     */
    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

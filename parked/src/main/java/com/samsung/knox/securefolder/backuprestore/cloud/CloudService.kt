/*
 * Acts as the user-facing side of cloud backup and restore: it observes LiveData on CloudViewModel
 * and turns each download, restore, collect, upload, success or error update into a notification
 * under the single id 101, plus toasts for backup outcomes. CloudViewModel is resolved by
 * viewModel() against a ViewModelStore injected by Koin rather than one this service creates. Each
 * start command reads the current backupRestoreState and promotes the service to the foreground
 * using the latest value for that phase, or stops the service when the state matches no phase.
 * Observers are registered in onCreate, and onDestroy cancels notification 101.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupExceptionType
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.notification.NotificationController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CloudService : LifecycleService(), ViewModelStoreOwner, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Returned as viewModelStore, so viewModel() on the next line looks up CloudViewModel in this
     * injected store; the service never clears it itself.
     */
    private val cloudViewModelStore: ViewModelStore by inject()
    val cloudViewModel: CloudViewModel by viewModel()
    private val notificationController by inject<NotificationController>()
    private val notificationManager by inject<NotificationManager>()

    override val viewModelStore: ViewModelStore
        get() = cloudViewModelStore

    override fun onCreate() {
        super.onCreate()
        initObserve()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Id 101 is the only id used here for progress, success and error notifications, so this
        // removes whatever was last posted.
        notificationManager.cancel(101)
        history.d(tag, "onDestroy() - cancel notification[NOTIFICATION_ID_CLOUD_RESTORE]")
    }

    /**
     * Called once from onCreate; passing this as owner ties every observer to the service
     * lifecycle. Backup success and error go through EventObserver, which hands the handlers a
     * Boolean and a BackupException respectively.
     */
    private fun initObserve() {
        cloudViewModel.progressDataOnDownload.observe(this) {
            updateDownloadProgress(it)
        }
        cloudViewModel.restoringItemName.observe(this) {
            updateRestoreItemName(it)
        }
        cloudViewModel.restoreSuccess.observe(this) {
            // A false value is ignored, so the restore progress notification stays in place until
            // true arrives.
            if (it) {
                restoreSuccess()
            }
        }
        cloudViewModel.collectingBackupItemName.observe(this) {
            updateBackupProgress(it)
        }
        cloudViewModel.uploadProgressData.observe(this) {
            updateUploadProgress(it)
        }
        cloudViewModel.backupSuccess.observe(this, EventObserver {
            backupSuccess(it)
        })
        cloudViewModel.backupError.observe(this, EventObserver {
            backupError(it)
        })
    }

    private fun updateDownloadProgress(progressData: BackupRestoreProgressData) {
        history.i(tag, "updateDownloadProgress() - progressData[$progressData]")
        publishNotification(notificationController.createDownloadProgressNotification(progressData))
    }

    /**
     * Reusing id 101 means each call replaces the previous notification, including the one given
     * to startForeground, rather than adding another.
     */
    private fun publishNotification(notification: Notification) {
        notificationManager.notify(101, notification)
        history.i(tag, "publishNotification() - notificationId[101]")
    }

    private fun updateRestoreItemName(name: String) {
        history.i(tag, "updateRestoreItemName() - name[$name]")
        publishNotification(notificationController.createRestoreProgressNotification(name, true))
    }

    private fun restoreSuccess() {
        history.i(tag, "restoreSuccess()")
        publishNotification(notificationController.createRestoreSuccessNotification())
    }

    private fun updateBackupProgress(name: String) {
        history.i(tag, "updateBackupProgress() - name[$name]")
        publishNotification(notificationController.createBackupProgressNotification(name))
    }

    private fun updateUploadProgress(progressData: BackupRestoreProgressData) {
        history.i(tag, "updateUploadProgress() - progressData[$progressData]")
        publishNotification(notificationController.createUploadProgressNotification(progressData))
    }

    /**
     * The flag only changes the toast text; the success notification is the same in both cases.
     */
    private fun backupSuccess(hasGreaterThan1GBFile: Boolean) {
        history.i(tag, "backupSuccess() - hasGreaterThan1GBFile[$hasGreaterThan1GBFile]")
        showToast(getBackupSuccessToastMessage(hasGreaterThan1GBFile))
        publishNotification(notificationController.createBackupSuccessNotification())
    }

    private fun getBackupSuccessToastMessage(hasGreaterThan1GBFile: Boolean): String {
        // Formatted into the resource as the text "1", filling the size placeholder of the
        // message.
        val maxSizeFilesSize = 1
        return if (hasGreaterThan1GBFile) {
            getString(
                R.string.backup_complete_except_files_greater_than_1gb, maxSizeFilesSize.toString()
            )
        } else {
            getString(R.string.backup_complete_toast)
        }
    }

    private fun backupError(backupException: BackupException) {
        history.i(tag, "backupError() - backupException[$backupException]")
        // The oversized-file type removes notification 101 with no error notification; every other
        // type shows the generic failure toast and posts the backup error notification.
        if (backupException.type == BackupExceptionType.GREATER_THAN_1GB_FILE_PRESENT) {
            val maxSizeFilesSize = 1
            val message = getString(
                R.string.could_not_backup_files_larger_than_ps_gb, maxSizeFilesSize.toString()
            )
            showToast(message)
            notificationManager.cancel(101)
        } else {
            val message = getString(R.string.backup_failed_dialog_header)
            showToast(message)
            publishNotification(notificationController.createBackupErrorNotification())
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // LifecycleService needs this super call to dispatch its start lifecycle event;
        // START_NOT_STICKY asks the system not to recreate the service after it is killed.
        super.onStartCommand(intent, flags, startId)
        history.d(tag, "onStartCommand() - intent[$intent]")
        updateStatus()
        return START_NOT_STICKY
    }

    /**
     * Reads the state's current value at each start, so a null state or any other value stops the
     * service. Example: state Restore with restoringItemName "Photos" starts the foreground with a
     * restore progress notification for "Photos".
     */
    private fun updateStatus() {
        when (cloudViewModel.backupRestoreState.value) {
            BackupRestoreState.Download -> startForegroundDownloadProgress()
            BackupRestoreState.Restore -> startForegroundRestoreItemName()
            BackupRestoreState.Backup -> startForegroundBackupProgress()
            BackupRestoreState.Upload -> startForegroundUploadProgress()
            else -> stopCloudService()
        }
    }

    private fun startForegroundDownloadProgress() {
        val progressData = cloudViewModel.progressDataOnDownload.value
        // With no value yet, this only logs and returns, so the service is neither promoted to the
        // foreground nor stopped on this start.
        if (progressData == null) {
            history.i(tag, "startForegroundDownloadProgress() - progressData is null")
            return
        }
        startForeground(
            101,
            notificationController.createDownloadProgressNotification(progressData)
        )
    }

    private fun startForegroundRestoreItemName() {
        val itemName = cloudViewModel.restoringItemName.value
        // An empty name is treated the same as null.
        if (itemName.isNullOrEmpty()) {
            history.i(tag, "startForegroundRestoreItemName() - name is null or empty")
            return
        }
        startForeground(
            101,
            notificationController.createRestoreProgressNotification(itemName, true)
        )
    }

    private fun startForegroundBackupProgress() {
        val backupItemName = cloudViewModel.collectingBackupItemName.value
        // An empty name is treated the same as null, as in the restore case.
        if (backupItemName.isNullOrEmpty()) {
            history.i(tag, "startForegroundBackupProgress() - backupItemName is null or empty")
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

    private fun stopCloudService() {
        // Calls stopSelf without a startId, so the service stops no matter how many start commands
        // came before; the log that follows still reads the state from the view model.
        stopSelf()
        history.i(
            tag, "stopCloudService() " +
                "- backupRestoreState[${cloudViewModel.backupRestoreState.value}], stopSelf"
        )
    }
}

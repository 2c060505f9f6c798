/*
 * Keeps one named periodic WorkManager job for automatic backup, and watches the CloudViewModel's
 * backup results to log a success or show a failure notification. The class is its own
 * LifecycleOwner through a ServiceLifecycleDispatcher, which is moved to started at construction
 * so that its LiveData observers can receive events. schedule() first registers the observers
 * again and then enqueues the request built by AutoBackupWorkRequester under WORK_NAME. cancel()
 * removes that job by the same name.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.autobackupwork

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.work.ExistingPeriodicWorkPolicy
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.util.AutoBackupScheduler
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.wrapper.android.WorkManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.lazyResolveViewModel

class AutoBackupWorkSchedulerImpl : ViewModelStoreOwner, AutoBackupScheduler, KoinComponent, LifecycleOwner {
    private val tag = "AutoBackupWorkSchedulerImpl"

    private val history: History by inject(named("backupRestoreHistory"))
    override val viewModelStore: ViewModelStore by inject(named(ViewModelStoreType.Single))
    /**
     * The view model is resolved against the injected store rather than a store created by this
     * object, so it is shared with every other owner of that store.
     */
    @OptIn(KoinInternalApi::class)
    val cloudViewModel: CloudViewModel by lazyResolveViewModel(CloudViewModel::class, { viewModelStore }, extras = { CreationExtras.Empty }, scope = getKoin().scopeRegistry.rootScope)
    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)
    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    /**
     * ON_CREATE and then ON_START are dispatched so the lifecycle reaches STARTED. Without this,
     * the observers added in observeBackupStatus would stay inactive and never be called.
     */
    init {
        lifecycleDispatcher.onServicePreSuperOnCreate()
        lifecycleDispatcher.onServicePreSuperOnStart()
    }

    private val workManagerWrapper: WorkManagerWrapper by inject()
    private val autoBackupWorkRequester: AutoBackupWorkRequester by inject()
    private val notificationController: NotificationController by inject()

    private fun observeBackupStatus() {
        // Observers are removed first because schedule() can run many times. Without the removal,
        // each backup result would be logged or notified once for every earlier call.
        cloudViewModel.backupSuccessType.removeObservers(this)
        cloudViewModel.backupError.removeObservers(this)
        cloudViewModel.backupSuccessType.observe(this, EventObserver<BackupSuccessType> {
            backupFinish()
        })
        cloudViewModel.backupError.observe(this, EventObserver<BackupException> {
            backupError(it)
        })
    }

    private fun backupError(backupException: BackupException) {
        history.e(tag, "backupError() - $backupException")
        notificationController.notifyAutoBackupFailNotification()
    }

    override fun schedule() {
        observeBackupStatus()
        // CANCEL_AND_REENQUEUE cancels any existing AUTO_BACKUP_WORK before enqueueing the new
        // request, so each call restarts the daily period from now.
        workManagerWrapper.enqueueUniquePeriodicWork(
            WORK_NAME,
            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
            autoBackupWorkRequester.getRequest()
        )
    }

    /**
     * Only the job is cancelled. The observers registered by schedule() stay attached.
     */
    override fun cancel() {
        workManagerWrapper.cancelUniqueWork(WORK_NAME)
    }

    private fun backupFinish() {
        history.i(tag, "backupFinish()")
    }

    companion object {
        private const val WORK_NAME = "AUTO_BACKUP_WORK"
    }
}

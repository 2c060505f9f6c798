/*
 * Runs a cloud restore for the view model: it loads the backup item list for a device, downloads
 * the chosen items, restores them, and reports progress, the current item name, errors and success
 * through LiveData. The work runs in one coroutine on viewModelScope, and startRestore moves
 * backupRestoreState from Download to Restore, then back to Default after each caught outcome. The
 * class passes itself as the download and restore listener, so the repository calls back into the
 * start and complete methods. These stamp times on one of two statistics objects, APK items on the
 * app one and all others on the second, and both are sent after a successful restore.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.RestoreListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepositoryHelper
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.model.RestoreException
import com.samsung.knox.securefolder.backupandrestore.model.RestoreExceptionType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.util.Event
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CloudRestoreHelperImpl(private val viewModelScope: CoroutineScope,
                             private val backupRestoreState: MutableLiveData<BackupRestoreState>) :
                            CloudRestoreHelper, DownloadListener, RestoreListener, KoinComponent {

    private val tag = CloudRestoreHelperImpl::class.java.simpleName

    private val history: History by inject(qualifier= named("backupRestoreHistory"))
    private val cloudRepositoryHelper: CloudRepositoryHelper by inject()

    /**
     * The when blocks below pick this object only for ItemType.APK; every other type is timed on
     * secureFolderStatistics.
     */
    private val secureFolderAppStatistics: CloudStatisticsData by inject()
    private val secureFolderStatistics: CloudStatisticsData by inject()

    override val backupItems = MutableLiveData<BackupItems>()
    override val restoreError = MutableLiveData<Event<RestoreException>>()
    override val restoringItemName = MutableLiveData<String>()
    override val progressDataOnDownload = MutableLiveData<BackupRestoreProgressData>()
    override val restoreSuccess = MutableLiveData<Event<Boolean>>()

    /**
     * Starts as a fresh Job, so cancel() does nothing harmful when no restore has been launched
     * yet.
     */
    private var restoreJob: Job = Job()
    private fun cancel() {
        restoreJob.cancel()
    }

    private suspend fun getBackupItems(deviceId: String) = cloudRepositoryHelper.getBackupItems(deviceId)

    /**
     * Uses value rather than postValue, so the launched coroutine must resume on the main thread.
     */
    override fun updateBackupItemsInformation(deviceId: String) {
        viewModelScope.launch {
            backupItems.value = getBackupItems(deviceId)
        }
    }

    /**
     * An empty set only logs and returns, leaving state and LiveData untouched.
     */
    override fun restore(itemTypes: Set<ItemType>, deviceId: String) {
        if (itemTypes.isEmpty()) {
            history.e(tag, "restore() - itemTypes is empty!")
            return
        }

        val localRestoreJob = viewModelScope.launch {
            val backupItems = getBackupItems(deviceId)

            val restoreItems = mutableListOf<BackupItem>()
            // Requested types with no entry in backupItemMap are skipped silently; asking for APK
            // plus a type that was never backed up restores APK alone, and if none match,
            // startRestore still runs with an empty list.
            for (itemType in itemTypes) {
                val backupItem = backupItems.backupItemMap[itemType]
                if (backupItem != null) {
                    restoreItems.add(backupItem)
                }
            }
            startRestore(restoreItems, deviceId)
        }

        // Kept so that cancelRestore can cancel the running coroutine.
        restoreJob = localRestoreJob
    }

    /**
     * The steps run in a fixed order: download, then restore, then success, then statistics, so a
     * failure in either phase skips success and statistics. RestoreException goes through
     * updateRestoreError, cancellation is only logged, and any other exception is wrapped as
     * GENERAL.
     */
    private suspend fun startRestore(backupItemList: List<BackupItem>, deviceId: String) {
        try {
            val downloadItems = getCloudItems(backupItemList, deviceId)
            restoreItems(downloadItems)
            restoreSuccess.value = Event(true)
            cloudRepositoryHelper.sendRestoreStatistics(secureFolderStatistics, secureFolderAppStatistics)
        } catch (e: RestoreException) {
            updateRestoreError(e)
        } catch (e: CancellationException) {
            history.w(tag, "startRestore() - CancellationException[${e.message}]")
        } catch (e: Exception) {
            history.t(e)
            updateRestoreError(RestoreException(RestoreExceptionType.GENERAL, e.message))
        }
        // Runs after each caught case, so the UI leaves Download or Restore even on failure.
        backupRestoreState.value = BackupRestoreState.Default
    }

    private suspend fun getCloudItems(backupItems: List<BackupItem>, deviceId: String): List<CloudItem> {
        backupRestoreState.value = BackupRestoreState.Download
        return cloudRepositoryHelper.downloadItems(backupItems.toSet(), deviceId, this)
    }

    private suspend fun restoreItems(downloadItems: List<CloudItem>) {
        backupRestoreState.value = BackupRestoreState.Restore
        cloudRepositoryHelper.restoreItems(downloadItems, this)
    }

    private var currentDownloadItemType: ItemType? = null
    /**
     * Repeated calls for the same type return early, so the start time is set once per run of a
     * type; for APK, APK, then another type, it is set on the first APK call and again on the
     * switch.
     */
    override fun startItemDownload(itemType: ItemType) {
        if (currentDownloadItemType == itemType) {
            return
        }

        history.i(tag, "startDownloadItem($itemType)")
        currentDownloadItemType = itemType
        val currentStatistics: CloudStatisticsData = when(currentDownloadItemType) {
            ItemType.APK -> secureFolderAppStatistics
            else -> {
                secureFolderStatistics
            }
        }
        currentStatistics.setConnectServerStartTime(System.currentTimeMillis())
    }

    override fun completeItemDownload(itemType: ItemType) {
        history.i(tag, "completeDownloadItem($itemType)")

        // Times the type saved by startItemDownload, not the itemType argument; if no start was
        // seen, nothing is recorded.
        currentDownloadItemType?.let {
            val currentStatistics: CloudStatisticsData = when(it) {
                ItemType.APK -> secureFolderAppStatistics
                else -> secureFolderStatistics
            }
            currentStatistics.setConnectServerEndTime(System.currentTimeMillis())
        }
    }

    private var currentRestoreItemType: ItemType? = null
    override fun startRestoreItem(itemType: ItemType) {
        // The shown name is updated on every call, including the repeated calls that return below.
        // Called from the repository's IO work, so the value is posted to the main thread.
        restoringItemName.postValue(itemType.title)
        if (currentRestoreItemType == itemType) {
            return
        }

        history.i(tag, "startRestoreItem() - $itemType")
        currentRestoreItemType = itemType
        val currentStatistics: CloudStatisticsData = when(currentRestoreItemType) {
            ItemType.APK -> secureFolderAppStatistics
            else -> secureFolderStatistics
        }
        currentStatistics.setProcessContentStartTime(System.currentTimeMillis())
    }

    override fun completeRestoreItem(itemType: ItemType) {
        history.i(tag, "completeRestoreItem() - $itemType")

        // As with downloads, the end time goes to the statistics for the last started type, and
        // nothing is recorded if none was started.
        currentRestoreItemType?.let {
            val currentStatistics: CloudStatisticsData = when(it) {
                ItemType.APK -> secureFolderAppStatistics
                else -> secureFolderStatistics
            }
            currentStatistics.setProcessContentEndTime(System.currentTimeMillis())
        }
    }

    override fun downloadStart(totalDownloadSize: Long) {
        // Resets progress to zero against the new total; postValue allows the call from a thread
        // other than main.
        progressDataOnDownload.postValue(BackupRestoreProgressData(tag, 0, 0L, totalDownloadSize))
    }

    override fun downloadEnd() {
        history.i(tag, "downloadEnd()")
    }

    /**
     * Stops the repository work first, then the coroutine, then resets state. When reached from
     * updateRestoreError inside the restore coroutine, this cancels that same coroutine.
     */
    override fun cancelRestore() {
        history.i(tag, "cancelRestore() - start")
        cloudRepositoryHelper.cancelRestore()
        cancel()
        backupRestoreState.value = BackupRestoreState.Default
        history.i(tag, "cancelRestore() - end")
    }

    private fun updateRestoreError(restoreException: RestoreException) {
        history.e(tag, "updateRestoreError() - exception[${restoreException.message}]")
        cancelRestore()
        // Set after cancelRestore; assigning a value does not suspend, so the error is still
        // published although the job is already cancelled.
        restoreError.value = Event(restoreException)
    }

    /**
     * Forwards the repository's progress unchanged, using postValue because the caller may not be
     * on the main thread.
     */
    override fun updateDownloadedProgress(progressData: BackupRestoreProgressData) {
        progressDataOnDownload.postValue(progressData)
    }
}

/*
 * Runs cloud backup, restore and backup deletion for the UI and publishes every result through
 * LiveData. A backup goes from backup() to a coroutine kept in uploadJob: items are collected,
 * filtered to those that can upload, uploaded and given metadata, then backupSuccess is set. A
 * restore maps item types through the cached _backupItems, then downloads and restores them in a
 * coroutine kept in restoreJob. The class passes itself to the repository helper as the listener
 * for each phase, so progress callbacks land here. backupRestoreState records the current phase
 * and decides whether the cloud service may be stopped.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.Event
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupExceptionType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreExceptionType
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Implements the four listener interfaces so `this` can be handed to the repository helper; the
 * callbacks write LiveData through `.value`, which the LiveData library only allows on the main
 * thread.
 */
class CloudViewModel :
    ViewModel(),
    KoinComponent,
    DownloadListener,
    RestoreListener,
    BackupListener,
    UploadListener {
    private val tag = CloudViewModel::class.java.simpleName
    /**
     * Resolved from Koin under the qualifier "backupRestoreHistory" on first use; the synchronized
     * lazy gives every thread the same instance.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(named("backupRestoreHistory"))
    }
    private val cloudRepositoryHelper: CloudRepositoryHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }
    private val cloudServiceHelper: CloudServiceHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    /**
     * restore() reads item lookups from this cached copy, not from the LiveData; it changes only
     * when getBackupItems' coroutine finishes.
     */
    private var _backupItems = BackupItems()
    val backupItems = MutableLiveData<BackupItems>()
    val cloudStorage = MutableLiveData<CloudStorage>()
    val backupInformation = MutableLiveData<Any?>()
    val backupDevices = MutableLiveData<List<BackupDevice>>()
    /**
     * Moves through Backup, Upload, Download or Restore as each phase begins, and returns to
     * Default in each job's finally block and in both cancel methods.
     */
    val backupRestoreState = MutableLiveData(BackupRestoreState.Default)

    val progressDataOnDownload = MutableLiveData<BackupRestoreProgressData>()
    val restoringItemName = MutableLiveData<String>()
    val restoreError = MutableLiveData<Event<RestoreException>>()
    val restoreCancel = MutableLiveData<Event<Any>>()
    val restoreSuccess = MutableLiveData<Event<Boolean>>()
    val deleteSuccess = MutableLiveData<Boolean>()

    val collectingBackupItemName = MutableLiveData<String>()
    val uploadProgressData = MutableLiveData<BackupRestoreProgressData>()
    val backupError = MutableLiveData<Event<BackupException>>()
    val backupSuccess = MutableLiveData<Event<Boolean>>()
    val backupCancel = MutableLiveData<Event<Unit>>()

    /**
     * Placeholder jobs let cancel() and cancelUpload() run before any launch; each start replaces
     * the reference, so only the latest backup or restore can be cancelled through it.
     */
    private var restoreJob: Job = Job()
    private var uploadJob: Job = Job()

    private suspend fun getBackupDevices(): List<BackupDevice> {
        return cloudRepositoryHelper.getBackupDevices()
    }

    private suspend fun getCloudStorage(): CloudStorage {
        return cloudRepositoryHelper.getCloudStorage()
    }

    /**
     * get Backup Items
     * - call cloudRepositoryHelper.getBackupItems()
     * - update _backupItems
     */
    fun getBackupItems(deviceId: String) {
        // Nothing is caught here, so a failure in the helper skips the update and both cached
        // values stay as they were.
        viewModelScope.launch {
            _backupItems = cloudRepositoryHelper.getBackupItems(deviceId)
            backupItems.value = _backupItems
        }
    }

    private suspend fun backupItems(selectedItems: Set<ItemType>): List<CloudItem> {
        backupRestoreState.value = BackupRestoreState.Backup
        // The helper calls backupStart for each item type it collects.
        return cloudRepositoryHelper.backupItems(selectedItems, this)
    }

    private fun cancel() {
        restoreJob.cancel()
    }

    private fun cancelUpload() {
        uploadJob.cancel()
    }

    /**
     * Only IOException is caught and turned into deleteSuccess false; any other exception escapes
     * the coroutine.
     */
    private fun deleteBackup(deleteBackupDevice: List<BackupDevice>) {
        viewModelScope.launch {
            try {
                val startTime = System.currentTimeMillis()
                cloudRepositoryHelper.deleteBackup(deleteBackupDevice)

                history.i(tag, "deleteBackup() deleteBackup take time : ${System.currentTimeMillis() - startTime}")
                deleteSuccess.value = true
            } catch (e: IOException) {
                history.e(tag, "deleteBackup() - occur exception[${e.message}]")
                history.t(e)
                deleteSuccess.value = false
            }
        }
    }

    private suspend fun downloadItems(itemTypes: Set<BackupItem>, deviceId: String): List<CloudItem> {
        backupRestoreState.value = BackupRestoreState.Download
        val downloadItems = cloudRepositoryHelper.downloadItems(itemTypes, deviceId, this)

        return downloadItems
    }

    private fun getUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        // An empty collection is reported as BACKUP_ITEM_SIZE_ZERO, which startBackup turns into a
        // backupSuccess of false, not an error; a non-empty input can still give an empty filtered
        // list.
        if (backupItems.isEmpty()) {
            throw BackupException(BackupExceptionType.BACKUP_ITEM_SIZE_ZERO)
        }

        return backupItems.filter { it.canUpload() }
    }

    private fun hasGreaterThan1GBFile(backupItems: List<CloudItem>): Boolean {
        // startBackup checks the full collected list, so an item dropped by canUpload can still
        // set this flag.
        return backupItems.any { it.isOverMaxUploadSize() }
    }

    private suspend fun restoreItems(downloadItems: List<CloudItem>) {
        backupRestoreState.value = BackupRestoreState.Restore
        cloudRepositoryHelper.restoreItems(downloadItems, this)
    }

    private suspend fun setMetaData(uploadItems: List<CloudItem>) {
        cloudRepositoryHelper.setMetaData(uploadItems)
    }

    /**
     * BackupException is caught before the general Exception, so only unrecognized failures become
     * GENERAL. Cancellation is logged but not reported, and the finally block resets the state on
     * every outcome.
     */
    private fun startBackup(selectedItems: Set<ItemType>) {
        uploadJob = viewModelScope.launch {
            try {
                val startTime = System.currentTimeMillis()
                val backupItems = this@CloudViewModel.backupItems(selectedItems)
                history.i(tag, "startBackup() backupItems take time : ${System.currentTimeMillis() - startTime}")

                val uploadItems = getUploadItems(backupItems)
                val hasGreaterThan1GBFile = hasGreaterThan1GBFile(backupItems)

                startUpload(uploadItems, hasGreaterThan1GBFile)
            } catch (e: BackupException) {
                if (e.type == BackupExceptionType.BACKUP_ITEM_SIZE_ZERO) {
                    history.e(tag, "startBackup() - backup item size is zero!")
                    backupSuccess.value = Event(false)
                } else {
                    history.t(e)
                    history.e(tag, "startBackup() - occur BackupException[${e.message}]")
                    backupError.value = Event(e)
                }
            } catch (e: CancellationException) {
                history.w(tag, "startBackup() - CancellationException[${e.message}]")
            } catch (e: Exception) {
                history.t(e)
                history.e(tag, "startBackup() - occur Exception[${e.message}]")
                backupError.value = Event(BackupException(BackupExceptionType.GENERAL))
            } finally {
                backupRestoreState.value = BackupRestoreState.Default
            }
        }
    }

    private fun startRestore(itemTypes: Set<BackupItem>, deviceId: String) {
        // restoreSuccess is set only when both download and restore return normally. Other
        // exceptions are wrapped as GENERAL and keep their message.
        restoreJob = viewModelScope.launch {
            try {
                val downloadItems = downloadItems(itemTypes, deviceId)
                restoreItems(downloadItems)
                restoreSuccess.value = Event(true)
            } catch (e: RestoreException) {
                updateRestoreError(e)
            } catch (e: CancellationException) {
                history.w(tag, "startRestore() - CancellationException[${e.message}]")
            } catch (e: Exception) {
                history.t(e)
                updateRestoreError(RestoreException(RestoreExceptionType.GENERAL, e.message))
            } finally {
                backupRestoreState.value = BackupRestoreState.Default
            }
        }
    }

    /**
     * Three cases. With nothing to upload and a large file present, it throws
     * GREATER_THAN_1GB_FILE_PRESENT. With nothing to upload and no large file, nothing is uploaded
     * and success carries false. Otherwise it uploads, sets metadata, and success carries the
     * flag. Example: two uploadable items plus one oversized one give Event(true).
     */
    private suspend fun startUpload(uploadItems: List<CloudItem>, hasGreaterThan1GBFile: Boolean) {
        if (uploadItems.isEmpty()) {
            if (hasGreaterThan1GBFile) {
                throw BackupException(BackupExceptionType.GREATER_THAN_1GB_FILE_PRESENT)
            }
        } else {
            uploadItems(uploadItems)
            // Metadata is written only after uploadItems returns, so a failed upload leaves no
            // metadata.
            setMetaData(uploadItems)
        }

        backupSuccess.value = Event(hasGreaterThan1GBFile)
    }

    private fun updateRestoreError(e: RestoreException) {
        history.e(tag, "updateRestoreError() - exception[${e.message}]")
        // cancelRestore cancels restoreJob, which is the job making this call, then resets the
        // state and stops the service before the error is published.
        cancelRestore()
        restoreError.value = Event(e)
    }

    private suspend fun uploadItems(uploadItems: List<CloudItem>) {
        backupRestoreState.value = BackupRestoreState.Upload
        cloudRepositoryHelper.uploadItems(uploadItems, this)
    }

    fun autoBackup() {
        // The helper supplies the item set, so an empty auto-backup selection ends in backup()'s
        // empty check and only logs.
        val autoBackupItem = cloudRepositoryHelper.getAutoBackupItem()
        backup(autoBackupItem)
    }

    fun backup(itemTypes: Set<ItemType>) {
        if (itemTypes.isEmpty()) {
            history.e(tag, "backup() - itemTypes is empty!")
            return
        }

        startBackup(itemTypes.toSet())
    }

    override fun backupStart(backupItem: ItemType) {
        history.i(tag, "backupStart() - title[${backupItem.title}]")
        collectingBackupItemName.value = backupItem.title
    }

    fun cancelBackup() {
        history.i(tag, "cancelBackup() - start")
        // The helper is told to stop before the coroutine is cancelled. The state reset here
        // repeats what startBackup's finally does once the cancellation reaches it.
        cloudRepositoryHelper.cancelBackup()
        cancelUpload()
        backupRestoreState.value = BackupRestoreState.Default
        stopCloudService()
        backupCancel.value = Event(Unit)
        history.i(tag, "cancelBackup() - end")
    }

    fun cancelRestore() {
        history.i(tag, "cancelRestore() - start")
        cloudRepositoryHelper.cancelRestore()
        cancel()
        backupRestoreState.value = BackupRestoreState.Default
        stopCloudService()
        history.i(tag, "cancelRestore() - end")
    }

    fun controlCloudService() {
        history.i(tag, "controlCloudService() - state : ${backupRestoreState.value}")
        // The service keeps running while any phase is active. Default, or a null value, falls to
        // the else branch and stops it.
        when (backupRestoreState.value) {
            BackupRestoreState.Backup,
            BackupRestoreState.Download,
            BackupRestoreState.Restore,
            BackupRestoreState.Upload -> {
                /* keep backup/restore service */
            }
            else -> cloudServiceHelper.stopCloudService()
        }
    }

    fun deleteBackupWithId(deviceIds: List<String>) {
        // Throws when deviceIds is empty, or when none of them match the loaded backupDevices.
        // Example: ids ["a"] against devices "b" and "c" filter to an empty list and throw. The
        // same happens before getBackupDataList has filled backupDevices.
        if (deviceIds.isEmpty()) throw IllegalArgumentException("deviceIds is null")

        val deleteBackupDevices = backupDevices.value?.filter {
            deviceIds.contains(it.deviceId)
        }
        if (deleteBackupDevices.isNullOrEmpty()) throw IllegalArgumentException("deleteBackupDevices is null")
        deleteBackup(deleteBackupDevices)
    }

    override fun downloadEnd() {
        history.i(tag, "downloadEnd()")
    }

    override fun downloadStart(total: Long) {
        // Starts a fresh download progress value carrying the given total, so earlier progress is
        // not shown.
        progressDataOnDownload.value = BackupRestoreProgressData(tag, 0, 0, total)
    }

    fun getBackupDataList() {
        // Sequential calls: if getCloudStorage throws, backupDevices is not refreshed.
        viewModelScope.launch {
            cloudStorage.value = getCloudStorage()
            backupDevices.value = getBackupDevices()
        }
    }

    fun restore(itemTypes: Set<ItemType>, deviceId: String) {
        if (itemTypes.isEmpty()) {
            history.e(tag, "restore() - itemTypes is empty!")
            return
        }

        // Types with no entry in the cached map are dropped without notice. Example: {A, B} with
        // only A mapped becomes {item for A}. If nothing matches, the restore still starts with an
        // empty set.
        val backupItemition = itemTypes.mapNotNull { _backupItems.backupItemMap[it] }.toSet()

        startRestore(backupItemition, deviceId)
    }

    fun setAutoBackupItemPreference(key: String, isChecked: Boolean) {
        cloudRepositoryHelper.setAutoBackupItemPreference(key, isChecked)
    }

    fun startCloudService() {
        history.i(tag, "startCloudService()")
        // A null LiveData value is treated as Default before it is passed to the service helper.
        val state = backupRestoreState.value ?: BackupRestoreState.Default
        cloudServiceHelper.startCloudService(state)
    }

    override fun startRestoreItem(itemType: ItemType) {
        restoringItemName.value = itemType.title
        history.i(tag, "startRestoreItem() - $itemType")
    }

    fun stopCloudService() {
        history.i(tag, "stopCloudService()")
        cloudServiceHelper.stopCloudService()
    }

    fun updateBackupInformation() {
        viewModelScope.launch {
            // The result is stored as-is, including null, and exceptions are not caught.
            backupInformation.value = cloudRepositoryHelper.updateBackupInformation()
        }
    }

    override fun updateDownloadedProgress(progressData: BackupRestoreProgressData) {
        // Each callback replaces the whole progress value; nothing is merged with the previous
        // one.
        progressDataOnDownload.value = progressData
    }

    override fun updateUploadProgress(progressData: BackupRestoreProgressData) {
        uploadProgressData.value = progressData
    }

    override fun uploadStart(total: Long) {
        // Resets upload progress with the new total, in the same way downloadStart does for
        // downloads.
        uploadProgressData.value = BackupRestoreProgressData(tag, 0, 0, total)
    }
}

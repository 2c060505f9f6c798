/*
 * Loads cloud storage, the backup device list and per-device item lists from CloudRepository, and
 * runs restore and backup jobs, posting every result and state to LiveData for the UI. Restore
 * downloads the selected items and then restores them; backup collects items, filters the
 * uploadable ones, uploads them and then writes metadata. Each phase posts a BackupRestoreState,
 * and the repository gets this object as its listener, so its progress callbacks become LiveData
 * posts. Restore depends on getBackupItems having filled _backupItems first. The cloud service is
 * stopped while the fragment is shown and started again only while an operation state is active.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupExceptionType
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreException
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreExceptionType
import com.samsung.knox.securefolder.backuprestore.cloud.network.DeviceId
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.ResultCode
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.component.get
import org.koin.core.qualifier.named

class CloudViewModel : ViewModel(), KoinComponent, DownloadListener, RestoreListener, BackupListener, UploadListener {
    private val tag = javaClass.simpleName

    private val context by inject<Context>()
    private val history by inject<History>(named("backupRestoreHistory"))
    private val autoBackupPreference by inject<Preference>(named("AutoBackupSettings"))

    /**
     * All coroutines launched here share this one thread, so their non-suspending sections never
     * run in parallel; the thread is released in onCleared.
     */
    private val dispatcherIO = newFixedThreadPoolContext(1, "$tag ThreadPoolDispatcher")

    private val cloudMessageUtil by inject<CloudMessageUtil>()
    private val deviceId by inject<DeviceId>()
    private val cloudRepository by inject<CloudRepository>()

    private val cloudComponentName by lazy { CloudViewModelCloudComponentName() }
    /**
     * The same intent, with its component set, is used for both startService and stopService.
     */
    private val serviceIntent by lazy { get<Intent>().apply { component = cloudComponentName } }

    val resultCode = MutableLiveData<ResultCode>()

    /**
     * Holds the last list posted by getBackupItems; restore reads the selected types from it, so
     * it must be loaded before restore is called.
     */
    private var _backupItems = BackupItems()
    /**
     * Starts with an empty device id and no items until updateBackupInformation replaces it.
     */
    private var _backupInformation = BackupInformation("", BackupItems())

    val backupItems = MutableLiveData<BackupItems>()

    val cloudStorage = MutableLiveData<CloudStorage>()
    val backupInformation = MutableLiveData<BackupInformation>()

    val backupDevices = MutableLiveData<List<BackupDevice>>()

    val backupRestoreState = MutableLiveData(BackupRestoreState.Default)

    val progressDataOnDownload = MutableLiveData<BackupRestoreProgressData>()
    val restoringItemName = MutableLiveData<String>()

    val restoreError = MutableLiveData<RestoreException>()
    val restoreCancel = MutableLiveData<Unit>()
    val restoreSuccess = MutableLiveData<Boolean>()

    val deleteSuccess = MutableLiveData<Boolean>()

    val collectingBackupItemName = MutableLiveData<String>()

    val uploadProgressData = MutableLiveData<BackupRestoreProgressData>()

    /**
     * Backup results are wrapped in Event, while restore results are plain values that
     * stopFragment resets.
     */
    val backupError = MutableLiveData<Event<BackupException>>()
    val backupSuccess = MutableLiveData<Event<Boolean>>()

    val backupCancel = MutableLiveData<Event<Unit>>()

    // 코루틴
    var restoreJob: Job = Job()
        private set

    /**
     * Each job starts as a fresh Job that runs nothing, so a cancel before any operation returns
     * at once; startRestore and startBackup replace the reference.
     */
    var uploadJob: Job = Job()
        private set

    /**
     * Get Cloud Storage & Backup Device info
     */
    fun getBackupDataList() {
        // The two fetches run one after the other; a failure in either posts a default value
        // rather than skipping the post.
        viewModelScope.launch(dispatcherIO) {
            cloudStorage.postValue(getCloudStorage())
            backupDevices.postValue(getBackupDevices())
        }
    }

    /**
     * Only IllegalStateException is caught, and it yields an empty CloudStorage; any other
     * exception ends the launched coroutine before anything is posted.
     */
    private suspend fun getCloudStorage() = try {
        val cloudStorage = cloudRepository.getCloudStorage()
        history.d(tag, "getCloudStorage() - $cloudStorage")

        cloudStorage
    } catch (e: IllegalStateException) {
        history.e(tag, "getCloudStorage() - exception[${e.message}]")

        CloudStorage()
    }

    private suspend fun getBackupDevices() = try {
        val cloudItems = cloudRepository.getBackupDevices()
        history.d(tag, "getBackupDevices() - $cloudItems")

        cloudItems
    } catch (e: IllegalStateException) {
        history.e(tag, "getBackupDevices() - exception[${e.message}]")

        emptyList()
    }

    /**
     * Get recent backup item list
     */
    fun updateBackupInformation() {
        // Both fetches use the same target device id and run one after the other on dispatcherIO.
        viewModelScope.launch(dispatcherIO) {
            val deviceId = deviceId.targetDeviceId
            val cloudItems = getCloudItems(deviceId)
            val cloudAppItems = getCloudAppItems(deviceId)
            // orEmpty lets a failed fetch add nothing; for example, 3 items plus a failed app
            // fetch gives information with 3 items, but the stored time is not updated.
            _backupInformation = BackupInformation(deviceId, BackupItems(cloudItems.orEmpty() + cloudAppItems.orEmpty()))
            // The saved time comes from the combined list. A failed fetch (null) keeps the stored
            // value.
            if (cloudItems != null && cloudAppItems != null) {
                autoBackupPreference.setLong(
                    "last_backup_time",
                    _backupInformation.lastBackupTime
                )
            }

            history.d(tag, "getBackupInformation() - $_backupInformation")

            backupInformation.postValue(_backupInformation)
        }
    }

    /**
     * Get Device items data from Cloud Server
     */
    fun getBackupItems(deviceId: String) {
        // The device id is passed through replaceSecureMessage before it is logged.
        history.d(
            tag,
            "getBackupItems() - deviceId[${cloudMessageUtil.replaceSecureMessage(deviceId)}]"
        )

        viewModelScope.launch(dispatcherIO) {
            // A failed fetch becomes an empty list, so backupItems is still posted, with only the
            // items that did load.
            var cloudItems = getCloudItems(deviceId).orEmpty()
            val cloudAppItems = getCloudAppItems(deviceId).orEmpty()
            cloudItems = cloudItems + cloudAppItems

            _backupItems = BackupItems(cloudItems)
            backupItems.postValue(_backupItems)
        }
    }

    /**
     * Only IllegalStateException gives null. Other exceptions end the calling coroutine without
     * posting.
     */
    private suspend fun getCloudItems(deviceId: String) = try {
        val cloudItems = cloudRepository.getItems(deviceId)

        history.d(
            tag, "getCloudItems() - ${
                cloudItems.lineToString()
            }"
        )

        cloudItems
    } catch (e: IllegalStateException) {
        history.e(tag, "getCloudItems() - exception[${e.message}]")

        null
    }

    /**
     * Works like getCloudItems, but for app items, with the same null-on-IllegalStateException
     * rule.
     */
    private suspend fun getCloudAppItems(deviceId: String) = try {
        val cloudAppItems = cloudRepository.getAppItems(deviceId)
        history.d(
            tag,
            "getCloudAppItems() - ${cloudAppItems.lineToString()}"
        )

        cloudAppItems
    } catch (e: IllegalStateException) {
        history.e(tag, "getCloudAppItems() - exception[${e.message}]")

        null
    }

    fun restore(itemTypes: Set<ItemType>, deviceId: String) {
        // An empty selection logs an error and returns without starting a job or changing state.
        if (itemTypes.isEmpty()) {
            history.e(tag, "restore() - itemTypes is empty!")

            return
        }

        history.d(
            tag, "restore() - deviceId[${cloudMessageUtil.replaceSecureMessage(deviceId)}] " +
                    "{ ${itemTypes.lineToString()} }"
        )

        val backupItems = mutableListOf<BackupItem>()

        // Types that are not in _backupItems are skipped without notice, so the restored set can
        // be smaller than itemTypes.
        itemTypes.forEach { itemType ->
            _backupItems.backupItemMap[itemType]?.let {
                backupItems.add(it)
            }
        }

        startRestore(backupItems.toSet(), deviceId)
    }

    private fun startRestore(selectedItems: Set<BackupItem>, deviceId: String) {
        // Order inside the job: post Download, download, post Restore, wait one second, restore,
        // post success. Every path, including cancellation, ends by posting Default, because
        // CancellationException is caught here and not rethrown.
        restoreJob = viewModelScope.launch(dispatcherIO) {
            try {
                val downloadedItems = downloadItems(selectedItems, deviceId)

                restoreItems(downloadedItems)

                restoreSuccess.postValue(true)
            } catch (e: RestoreException) {
                updateRestoreError(e)
            } catch (e: CancellationException) {
                history.w(tag, "startRestore() - CancellationException[${e.message}]")
            } catch (e: Exception) {
                history.t(e)

                updateRestoreError(RestoreException(RestoreExceptionType.GENERAL, e.message))
            }

            backupRestoreState.postValue(BackupRestoreState.Default)
        }
    }

    private fun updateRestoreError(restoreException: RestoreException) {
        history.e(tag, "updateRestoreError() - exception[${restoreException.message}]")

        restoreError.postValue(restoreException)
    }

    private suspend fun downloadItems(selectedItems: Set<BackupItem>, deviceId: String): List<CloudItem> {
        backupRestoreState.postValue(BackupRestoreState.Download)

        // This view model is passed as the listener, so download progress comes back through the
        // override methods below.
        return cloudRepository.downloadItems(selectedItems, deviceId, this)
    }

    private suspend fun restoreItems(downloadedItems: List<CloudItem>) {
        backupRestoreState.postValue(BackupRestoreState.Restore)

        // Delay 1s
        delay(TimeUnit.SECONDS.toMillis(1))

        cloudRepository.restoreItems(downloadedItems, this)
    }

    fun cancelRestore() {
        history.i(tag, "cancelRestore() - start")

        // Cancel downloadJob
        cloudRepository.cancelDownload()

        // Cancel and join restoreJob
        runBlocking {
            // Blocks the calling thread until the job has run its catch block and its own Default
            // post; the Default post after this repeats it.
            restoreJob.cancelAndJoin()
        }

        backupRestoreState.postValue(BackupRestoreState.Default)

        stopCloudService()

        history.i(tag, "cancelRestore() - end")
    }


    override fun downloadStart(totalDownloadSize: Long) {
        // Starts the bar fresh: the first two fields are 0 and the last is the total size in bytes
        // of the download.
        progressDataOnDownload.postValue(
            BackupRestoreProgressData(
                0,
                0,
                totalDownloadSize
            )
        )
    }

    override fun updateDownloadedProgress(progressData: BackupRestoreProgressData) {
        progressDataOnDownload.postValue(progressData)
    }

    override fun downloadEnd() {
        history.i(tag, "downloadEnd()")
    }

    override fun startRestoreItem(itemType: ItemType) {
        // The item title is posted so the UI can show which type is being restored.
        restoringItemName.postValue(itemType.getTitle())

        history.i(tag, "startRestoreItem() - $itemType")
    }

    override fun completeRestoreItem(itemType: ItemType) {
        history.i(tag, "completeRestoreItem() - $itemType")
    }

    override fun errorRestoreItem(itemType: ItemType) {
        history.e(tag, "errorRestoreItem() - $itemType")
    }

    fun startFragment() {
        // The service is stopped while the fragment is visible, because this view model posts
        // progress directly.
        stopCloudService()
    }

    fun stopFragment() {
        // The service is started only if an operation is still active (see canStartService).
        startCloudService()

        // 복원 결과 상태를 RestoreException.INIT로 초기화한다.
        restoreError.value = RestoreException(RestoreExceptionType.INIT)
        // setValue is used, not postValue, so this must run on the main thread and the reset is
        // visible at once.
        restoreSuccess.value = false
    }

    fun hideDialog() {
        history.i(tag, "hideDialog()")

        startCloudService()
    }

    private fun stopCloudService() {
        context.stopService(serviceIntent)
    }

    private fun startCloudService() {
        if (!canStartService()) {
            history.i(
                tag,
                "startCloudService() - canStartService() return false, " +
                        "backupRestoreState[${backupRestoreState.value}]"
            )

            return
        }

        context.startService(serviceIntent)
    }

    /**
     * Default, or no value at all, gives false, so the service is started only during Download,
     * Restore, Backup or Upload.
     */
    private fun canStartService(): Boolean = when (backupRestoreState.value) {
        BackupRestoreState.Download,
        BackupRestoreState.Restore,
        BackupRestoreState.Backup,
        BackupRestoreState.Upload -> true
        else -> false
    }

    /**
     * Throws IllegalArgumentException at once if deviceIds is empty, the device list was never
     * loaded, or no loaded device matches; for example, ids [a, b] against loaded devices [b, c]
     * deletes only b.
     */
    fun deleteBackupWithId(deviceIds: List<String>) {
        deviceIds.ifEmpty {
            throw IllegalArgumentException("deviceIds is null")
        }

        val deleteBackupDevices = backupDevices.value?.filter {
            deviceIds.contains(it.deviceId)
        } ?: throw IllegalArgumentException("deleteBackupDevices is null")

        deleteBackupDevices.ifEmpty {
            throw IllegalArgumentException("deleteBackupDevices is null")
        }

        deleteBackup(deleteBackupDevices)
    }

    private fun deleteBackup(deleteBackupDevices: List<BackupDevice>) {
        // Only IOException is turned into deleteSuccess false; any other exception ends the
        // coroutine without a post.
        viewModelScope.launch(dispatcherIO) {
            try {
                cloudRepository.deleteBackup(deleteBackupDevices)

                deleteSuccess.postValue(true)
            } catch (e: IOException) {
                history.e(tag, "deleteBackup() - occur exception[${e.message}]")
                history.t(e)

                deleteSuccess.postValue(false)
            }
        }
    }

    fun backup(itemTypes: Set<ItemType>) {
        if (itemTypes.isEmpty()) {
            history.e(tag, "backup() - itemTypes is empty!")

            return
        }

        startBackup(itemTypes.toSet())
    }

    private fun startBackup(selectedItems: Set<ItemType>) {
        // Order: post Backup, collect items, throw if none were collected, filter to uploadable
        // items, check size, post Upload, upload, write metadata, post success; Default is posted
        // after every path.
        uploadJob = viewModelScope.launch(dispatcherIO) {
            try {
                val backupItems = backupItems(selectedItems)

                val uploadItems = getUploadItems(backupItems)
                val hasGreaterThan1GBFile = hasGreaterThan1GBFile(backupItems)

                startUpload(uploadItems, hasGreaterThan1GBFile)
            } catch (e: BackupException) {
                // An empty collection counts as a failed success (Event(false)), not as an error.
                if (e.type == BackupExceptionType.BACKUP_ITEM_SIZE_ZERO) {
                    history.e(tag, "startBackup() - backup item size is zero!")

                    backupSuccess.postValue(Event(false))
                } else {
                    history.t(e)
                    history.e(tag, "startBackup() - occur BackupException[${e.message}]")

                    backupError.postValue(Event(e))
                }
            } catch (e: CancellationException) {
                // Cancellation is only logged; cancelBackup posts the cancel event itself.
                history.w(tag, "startBackup() - CancellationException[${e.message}]")
            } catch (e: Exception) {
                history.t(e)
                history.e(tag, "startBackup() - occur Exception[${e.message}]")

                backupError.postValue(Event(BackupException(BackupExceptionType.GENERAL)))
            }

            backupRestoreState.postValue(BackupRestoreState.Default)
        }
    }

    /**
     * If no item can be uploaded and one is too large, the backup fails with
     * GREATER_THAN_1GB_FILE_PRESENT. If no item can be uploaded and none is too large, success is
     * posted with nothing uploaded. Otherwise items are uploaded, then metadata is set. For
     * example, if only A and B pass canUpload and C is over the limit, A and B are uploaded and
     * the success event carries true.
     */
    private suspend fun startUpload(uploadItems: List<CloudItem>, hasGreaterThan1GBFile: Boolean) {
        if (uploadItems.isEmpty()) {
            if (hasGreaterThan1GBFile) {
                throw BackupException(BackupExceptionType.GREATER_THAN_1GB_FILE_PRESENT)
            }
        } else {
            uploadItems(uploadItems)
            setMetaData(uploadItems)
        }

        backupSuccess.postValue(Event(hasGreaterThan1GBFile))
    }

    private fun hasGreaterThan1GBFile(backupItems: List<CloudItem>): Boolean {
        // Checks every collected item, not only the uploadable ones.
        return backupItems.any { it.isOverMaxUploadSize() }
    }

    private suspend fun backupItems(selectedItems: Set<ItemType>): List<CloudItem> {
        history.i(tag, "backupItems() - ${selectedItems.lineToString()}")

        backupRestoreState.postValue(BackupRestoreState.Backup)

        return cloudRepository.backupItems(selectedItems, this)
    }

    private fun getUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        // Only an empty collection throws here; a non-empty list that filters down to nothing is
        // handled in startUpload.
        if (backupItems.isEmpty()) {
            throw BackupException(BackupExceptionType.BACKUP_ITEM_SIZE_ZERO)
        }

        return backupItems.filter { it.canUpload() }
    }

    private suspend fun uploadItems(uploadItems: List<CloudItem>) {
        history.i(tag, "uploadItems() - ${uploadItems.lineToString()}")

        backupRestoreState.postValue(BackupRestoreState.Upload)

        // The repository gets a mutable copy, so the caller's list stays untouched.
        cloudRepository.uploadItems(uploadItems.toMutableList(), this)
    }

    private suspend fun setMetaData(uploadItems: List<CloudItem>) {
        // Runs only after uploadItems has returned, and is skipped when no items were uploadable.
        cloudRepository.setMetaData(uploadItems)
    }

    override fun backupStart(backupItem: ItemType) {
        history.i(tag, "backupStart() - title[${backupItem.getTitle()}]")

        collectingBackupItemName.postValue(backupItem.getTitle())
    }

    override fun uploadStart(totalUploadSize: Long) {
        uploadProgressData.postValue(BackupRestoreProgressData(0, 0, totalUploadSize))
    }

    override fun updateUploadProgress(progressData: BackupRestoreProgressData) {
        uploadProgressData.postValue(progressData)
    }

    override fun uploadEnd() {
        history.i(tag, "uploadEnd()")
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the thread created for dispatcherIO.
        dispatcherIO.close()
    }

    fun cancelBackup() {
        // Works like cancelRestore, but also posts a one-shot backupCancel event after the job has
        // ended.
        history.i(tag, "cancelBackup() - start")

        // Cancel Upload
        cloudRepository.cancelUpload()

        // Cancel and join uploadJob
        runBlocking {
            // Blocks until uploadJob has finished its catch block and its own Default post.
            uploadJob.cancelAndJoin()
        }

        backupRestoreState.postValue(BackupRestoreState.Default)

        stopCloudService()

        backupCancel.postValue(Event(Unit))

        history.i(tag, "cancelBackup() - end")
    }
}

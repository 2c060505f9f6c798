/*
 * Runs a cloud backup and related cloud queries for a view model, reporting every outcome through
 * LiveData. backup launches a coroutine in the supplied scope. That coroutine collects items
 * through the repository helper, builds an UploadBackupData from them via Koin, uploads the items
 * and their metadata, then reports success and sends statistics. Any exception is mapped to a
 * success, an error or a log entry, and the shared state is then reset to Default. The class is
 * also the repository's BackupListener and UploadListener, so progress callbacks arrive here
 * during collection and upload.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.BackupListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupExceptionType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.model.UploadBackupData
import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepositoryHelper
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.util.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.IOException
import java.util.concurrent.CancellationException

class CloudBackupHelperImpl(
    private val viewModelScope: CoroutineScope,
    private val backupRestoreState: MutableLiveData<BackupRestoreState>
) : CloudBackupHelper, KoinComponent, BackupListener, UploadListener {

    private val tag = CloudBackupHelperImpl::class.java.simpleName

    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    private val cloudRepositoryHelper: CloudRepositoryHelper by inject()

    /**
     * Collection start times for APK items go into this object and for every other item type into
     * secureFolderStatistics; both are handed to sendBackupStatistics after a completed upload.
     */
    private val secureFolderAppStatistics: CloudStatisticsData by inject()

    private val secureFolderStatistics: CloudStatisticsData by inject()

    /**
     * Last item type reported by backupStart; it is cleared before each collection so the first
     * callback of a run always records a start time.
     */
    private var currentBackupItemType: ItemType? = null

    override val backupError = MutableLiveData<Event<BackupException>>()

    override val backupSuccessType = MutableLiveData<Event<BackupSuccessType>>()

    override val collectingBackupItemName = MutableLiveData<String>()

    override val uploadProgressData = MutableLiveData<BackupRestoreProgressData>()

    override val backupCancel = MutableLiveData<Event<Unit>>()

    override val backupInformation = MutableLiveData<BackupInformation>()

    override val deleteSuccess = MutableLiveData<Boolean>()

    override val cloudStorage = MutableLiveData<CloudStorage>()

    override val backupDevices = MutableLiveData<List<BackupDevice>>()

    /**
     * Holds only the most recently launched backup coroutine; until backup is first called it is a
     * never-started Job.
     */
    private var uploadJob: Job = Job()

    override fun getKoin(): Koin = GlobalContext.get()

    override fun backup(itemTypes: Set<ItemType>) {
        // An empty selection only logs an error; nothing is launched and backupRestoreState is
        // left unchanged.
        if (itemTypes.isEmpty()) {
            history.e(tag, "backup() - itemTypes is empty!")
            return
        }

        uploadJob = viewModelScope.launch {
            startBackup(itemTypes)
        }
    }

    override fun getAutoBackupItem(): Set<ItemType> {
        return cloudRepositoryHelper.getAutoBackupItem()
    }

    override fun cancelBackup() {
        history.i(tag, "cancelBackup() - start")
        // The repository is told to stop before the coroutine is cancelled. The cancelled
        // coroutine's catch block sees a CancellationException and only logs a warning, so
        // backupCancel is the event the UI receives.
        cloudRepositoryHelper.cancelBackup()
        cancelUpload()
        backupRestoreState.value = BackupRestoreState.Default
        backupCancel.value = Event(Unit)
        history.i(tag, "cancelBackup() - end")
    }

    override fun setAutoBackupItemPreference(key: String, checked: Boolean) {
        cloudRepositoryHelper.changePreferenceState(key, checked)
    }

    private suspend fun getBackupDevices(): List<BackupDevice> {
        return cloudRepositoryHelper.getBackupDevices()
    }

    private fun deleteBackup(devices: List<BackupDevice>) {
        // Only IOException is caught and turned into deleteSuccess false; any other exception
        // escapes to the scope.
        viewModelScope.launch {
            try {
                val start = System.currentTimeMillis()
                cloudRepositoryHelper.deleteBackup(devices)
                history.i(tag, "deleteBackup() deleteBackup take time : ${System.currentTimeMillis() - start}")
                deleteSuccess.value = true
            } catch (exception: IOException) {
                history.e(tag, "deleteBackup() - occur exception[${exception.message}]")
                history.t(exception)
                deleteSuccess.value = false
            }
        }
    }

    override fun deleteBackupWithId(deviceIds: List<String>) {
        if (deviceIds.isEmpty()) {
            throw IllegalArgumentException("Given deviceIds is empty")
        }

        // Matching relies on the device list cached by updateStorageAndBackupDevices, so that must
        // have completed first or this throws.
        val backupDevicesList: List<BackupDevice> = backupDevices.value
            ?: throw IllegalArgumentException("BackupDevices live data is null")

        val filterdBackupDevices = mutableListOf<BackupDevice>()

        // Example: deviceIds ["a", "x"] against cached devices a and b deletes only a; unknown ids
        // are ignored, and the call throws only if none match.
        backupDevicesList.let { backupDevices ->
            backupDevices.forEach {
                if (deviceIds.contains(it.deviceId)) {
                    filterdBackupDevices.add(it)
                }
            }
        }

        if (filterdBackupDevices.isEmpty()) {
            throw IllegalArgumentException("Cannot found BackupDevice by deviceId")
        }
        deleteBackup(filterdBackupDevices)
    }

    override fun updateBackupInformation() {
        viewModelScope.launch {
            backupInformation.value = cloudRepositoryHelper.getBackupInformation()
        }
    }

    override fun updateStorageAndBackupDevices() {
        viewModelScope.launch {
            // Storage is fetched before devices, so a failure there leaves backupDevices at its
            // previous value.
            cloudStorage.value = getCloudStorage()
            backupDevices.value = getBackupDevices()
        }
    }

    override fun updateUploadProgress(progressData: BackupRestoreProgressData) {
        // postValue is used because the repository calls this during upload; rapid updates may be
        // merged so observers see only the latest.
        uploadProgressData.postValue(progressData)
    }

    /**
     * startBackup()
     * 1. Collect backup items
     * 2. Upload backup items
     * 3. If upload complete, send statistics from app
     */
    private suspend fun startBackup(selectedItems: Set<ItemType>) {
        try {
            val start = System.currentTimeMillis()
            val backupItems = backupItems(selectedItems)
            history.i(tag, "startBackup() backupItems take time : ${System.currentTimeMillis() - start}")
            // The Koin-built UploadBackupData receives the collected items and supplies both the
            // list to upload and the success type reported afterwards.
            val uploadBackupData = get<UploadBackupData> { parametersOf(backupItems) }
            val uploadItems = uploadBackupData.uploadItems
            startUpload(uploadItems)
            // Success is published before statistics are sent, so if sendBackupStatistics throws,
            // an error event follows the success event.
            backupSuccessType.value = Event(uploadBackupData.successType)
            cloudRepositoryHelper.sendBackupStatistics(secureFolderStatistics, secureFolderAppStatistics)
        } catch (e: Exception) {
            handleStartBackupException(e)
        }

        // Reached after success and after every caught exception, including cancellation.
        backupRestoreState.value = BackupRestoreState.Default
    }

    private suspend fun backupItems(selectedItems: Set<ItemType>): List<CloudItem> {
        // The state is Backup while items are collected; uploadItems later switches it to Upload.
        backupRestoreState.value = BackupRestoreState.Backup
        currentBackupItemType = null

        return cloudRepositoryHelper.backupItems(selectedItems, backupListener = this)
    }

    private suspend fun getCloudStorage(): CloudStorage {
        return cloudRepositoryHelper.getCloudStorage()
    }

    /**
     * BackupListener.backupStart(backupItem: ItemType)
     * 1. Set collecting backup item name for UI
     * 2. Differ each backup start time for statistics
     */
    override fun backupStart(backupItem: ItemType) {
        history.i(tag, "backupStart() - title[${backupItem.title}]")
        // Called from the repository's IO work, so the value is posted to the main thread.
        collectingBackupItemName.postValue(backupItem.title)

        // Repeated callbacks for the same type only refresh the displayed name. Callbacks A, A, B
        // record two start times, while A, B, A record three because only the previous type is
        // remembered.
        if (currentBackupItemType == backupItem) {
            return
        }

        currentBackupItemType = backupItem

        when (backupItem) {
            ItemType.APK -> {
                secureFolderAppStatistics.setProcessContentStartTime(System.currentTimeMillis())
            }
            else -> {
                secureFolderStatistics.setProcessContentStartTime(System.currentTimeMillis())
            }
        }
    }


    private suspend fun startUpload(uploadItems: List<CloudItem>) {
        // Metadata is written only if the upload returns without throwing.
        uploadItems(uploadItems)
        setMetaData(uploadItems)
    }

    private suspend fun uploadItems(uploadItems: List<CloudItem>) {
        backupRestoreState.value = BackupRestoreState.Upload
        cloudRepositoryHelper.uploadItems(uploadItems, this)
    }

    private fun cancelUpload() {
        uploadJob.cancel()
    }

    private suspend fun setMetaData(uploadItems: List<CloudItem>) {
        cloudRepositoryHelper.setMetaData(uploadItems)
    }

    /**
     * UploadListener.uploadStart(totalUploadSize: Long)
     * 1. Initialize progress with total upload size for UI
     */
    override fun uploadStart(totalUploadSize: Long) {
        // Progress is reset to zero against the new total and tagged with this class's name.
        uploadProgressData.postValue(
            BackupRestoreProgressData(tag, 0, 0, totalUploadSize))
    }

    private fun handleStartBackupException(e: Exception) {
        // Branch order matters: a size-zero error is itself a BackupException, so it must be
        // tested before the general BackupException case or an empty backup would be reported as
        // an error.
        when {
            isCancellationException(e) -> {
                history.w(tag, "startBackup() - CancellationException[${e.message}]")
            }

            isBackupItemSizeZeroException(e) -> {
                history.w(tag, "startBackup() - backup item size is zero!")
                // A collection that produced nothing is reported as a plain success rather than a
                // failure.
                backupSuccessType.value = Event(BackupSuccessType.SUCCESS)
            }

            isBackupException(e) -> {
                history.t(e)
                history.e(tag, "startBackup() - occur BackupException[${e.message}]")
                backupError.value = Event((e as BackupException))
            }

            else -> {
                history.t(e)
                history.e(tag, "startBackup() - occur Exception[${e.message}]")
                // Exceptions that are not BackupException reach observers only as a GENERAL
                // BackupException; the original is kept in the history log.
                backupError.value = Event(BackupException(BackupExceptionType.GENERAL))
            }
        }
    }

    private fun isCancellationException(e: Exception): Boolean {
        // Kotlin coroutine cancellation throws a subtype of this class, so a cancelled uploadJob
        // is caught here.
        return e is CancellationException
    }

    private fun isBackupItemSizeZeroException(e: Exception): Boolean {
        return ((e is BackupException) && (e.type == BackupExceptionType.BACKUP_ITEM_SIZE_ZERO))
    }

    private fun isBackupException(e: Exception): Boolean {
        return (e is BackupException)
    }

}

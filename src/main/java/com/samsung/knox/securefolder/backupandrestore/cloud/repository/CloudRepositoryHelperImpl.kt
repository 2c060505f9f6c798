/*
 * Sits between callers and CloudRepository, mostly forwarding each call and writing history
 * entries, with downloads, restores, metadata and per-device item lookups moved to the IO
 * dispatcher. The lookups for backup devices, cloud storage and per-device items turn some
 * failures into empty or null results, so callers get a value instead of an exception. Backup
 * information is built by fetching the regular items and then the app items for one device,
 * joining the two lists and resolving a BackupItems from Koin with that list. Every dependency is
 * injected lazily through Koin, so each one is resolved on first use.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.repository

import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.AutoBackupPreferenceHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.BackupListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.RestoreListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.network.DeviceId
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.ext.lineToString
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class CloudRepositoryHelperImpl : KoinComponent, CloudRepositoryHelper {
    private val tag = "CloudRepositoryHelperImpl"

    private val history: History by inject(named("backupRestoreHistory"))

    private val cloudRepository: CloudRepository by inject()

    private val cloudMessageUtil: CloudMessageUtil by inject()
    private val deviceId: DeviceId by inject()
    private val autoBackupPreferenceHelper: AutoBackupPreferenceHelper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Its loggingCloudDetailHistory flag sets how much detail lineToString puts into the item
     * lists logged by backupItems, uploadItems and both item lookups.
     */
    private val obneNo: ObneNo by inject()

    override suspend fun backupItems(
        selectedItems: Set<ItemType>,
        backupListener: BackupListener
    ): List<CloudItem> {
        history.i(tag, "backupItems() - ${selectedItems.lineToString(isEnableDebugDetail = obneNo.loggingCloudDetailHistory)}")
        return cloudRepository.backupItems(selectedItems, backupListener)
    }

    /**
     * Backup cancellation maps to cancelling the upload, and unlike cancelRestore it writes no
     * history entry.
     */
    override fun cancelBackup() {
        cloudRepository.cancelUpload()
    }

    override fun cancelRestore() {
        history.i(tag, "cancelRestore()")
        cloudRepository.cancelDownload()
    }

    override fun changePreferenceState(key: String, isChecked: Boolean) {
        autoBackupPreferenceHelper.setBackupPreferenceStatus(key, isChecked)
    }

    override suspend fun deleteBackup(devices: List<BackupDevice>) {
        cloudRepository.deleteBackup(devices)
    }

    /**
     * The deviceId parameter shadows the injected DeviceId field, so inside this method the name
     * refers to the string passed in.
     */
    override suspend fun downloadItems(
        itemTypes: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem> = withContext(dispatcherProvider.io) {
        history.d(
            tag,
            "downloadItems() - deviceId[${cloudMessageUtil.replaceSecureMessage(deviceId)}] { ${itemTypes.lineToString()} }"
        )
        cloudRepository.downloadItems(itemTypes, deviceId, downloadListener)
    }

    override fun getAutoBackupItem(): Set<ItemType> = autoBackupPreferenceHelper.getAutoBackupItemTypes()

    /**
     * Only IllegalStateException becomes an empty list. Any other exception propagates, unlike in
     * getCloudStorage.
     */
    override suspend fun getBackupDevices(): List<BackupDevice> =
        try {
            val result = cloudRepository.getBackupDevices()
            history.d(tag, "getBackupDevices() - $result")
            result
        } catch (e: IllegalStateException) {
            history.e(tag, "getBackupDevices() - exception[${e.message}]")
            emptyList()
        }

    override suspend fun getBackupInformation(): BackupInformation = withContext(dispatcherProvider.io) {
        // Here deviceId is the injected field, because this method has no parameter of that name.
        val targetDeviceId = deviceId.getTargetDeviceId()
        val cloudItems = getCloudItems(targetDeviceId)
        val cloudAppItems = getCloudAppItems(targetDeviceId)
        BackupInformation(
            targetDeviceId,
            createBackupItems(cloudItems.orEmpty() + cloudAppItems.orEmpty())
        ).also {
            // The last backup time is stored only when both lookups succeeded; a failed one keeps
            // the stored value.
            if (cloudItems != null && cloudAppItems != null) {
                autoBackupPreferenceHelper.setLastBackupTime(it.lastBackupTime)
            }
            history.d(tag, "getBackupInformation() - $it")
        }
    }

    /**
     * Uses the same lookups and concatenation as getBackupInformation, but never updates the
     * stored last backup time, so browsing another device leaves it unchanged.
     */
    override suspend fun getBackupItems(deviceId: String): BackupItems = withContext(dispatcherProvider.io) {
        history.d(tag, "getBackupItems() - deviceId[${cloudMessageUtil.replaceSecureMessage(deviceId)}]")
        val cloudItems = getCloudItems(deviceId)
        val cloudAppItems = getCloudAppItems(deviceId)
        createBackupItems(cloudItems.orEmpty() + cloudAppItems.orEmpty())
    }

    /**
     * There are three fallbacks to a default CloudStorage(): a null result, an
     * IllegalStateException logged with its message, and any other Exception, which is also passed
     * to history.t.
     */
    override suspend fun getCloudStorage(): CloudStorage =
        try {
            val result = cloudRepository.getCloudStorage()
            history.d(tag, "getCloudStorage() - $result")
            result ?: CloudStorage()
        } catch (e: IllegalStateException) {
            history.e(tag, "getCloudStorage() - exception[${e.message}]")
            CloudStorage()
        } catch (e: Exception) {
            history.e(tag, "getCloudStorage() - Occurred Unknown Exception!!")
            history.t(e)
            CloudStorage()
        }

    override suspend fun restoreItems(
        downloadItems: List<CloudItem>,
        restoreListener: RestoreListener
    ) {
        // delay is cancellable, so cancelling the calling coroutine during the pause means
        // restoreItems is never reached.
        withContext(dispatcherProvider.io) {
            // Short pause before the restore starts
            delay(TimeUnit.SECONDS.toMillis(1))
            cloudRepository.restoreItems(downloadItems, restoreListener)
        }
    }

    /**
     * Both statistics objects are forwarded unchanged in the same argument order. Nothing is
     * logged or caught here.
     */
    override suspend fun sendBackupStatistics(
        secureFolderStatistics: CloudStatisticsData,
        secureFolderAppStatistics: CloudStatisticsData
    ) {
        cloudRepository.sendBackupStatistics(secureFolderStatistics, secureFolderAppStatistics)
    }

    override suspend fun sendRestoreStatistics(
        secureFolderStatistics: CloudStatisticsData,
        secureFolderAppStatistics: CloudStatisticsData
    ) {
        cloudRepository.sendRestoreStatistics(secureFolderStatistics, secureFolderAppStatistics)
    }

    override suspend fun setMetaData(uploadItems: List<CloudItem>) {
        // Only metadata setting switches to IO. The uploadItems call below runs on the caller's
        // dispatcher.
        withContext(dispatcherProvider.io) {
            cloudRepository.setMetaData(uploadItems)
        }
    }

    override suspend fun uploadItems(
        uploadItems: List<CloudItem>,
        uploadListener: UploadListener
    ) {
        history.i(tag, "uploadItems() - ${uploadItems.lineToString(isEnableDebugDetail = obneNo.loggingCloudDetailHistory)}")
        cloudRepository.uploadItems(uploadItems, uploadListener)
    }

    /**
     * The list is handed to Koin as a definition parameter. Callers pass regular items first and
     * app items after them.
     */
    private fun createBackupItems(cloudItems: List<CloudItem>): BackupItems =
        getKoin().get { parametersOf(cloudItems) }

    /**
     * Only IllegalStateException is turned into null, so a failed app lookup does not discard the
     * regular items. Any other exception propagates.
     */
    private suspend fun getCloudAppItems(deviceId: String): List<CloudItem>? =
        try {
            val result = cloudRepository.getAppItems(deviceId)
            // Unlike getCloudItems, this log line is built on one line, but it uses the same
            // detail flag.
            history.d(tag, "getCloudAppItems() - ${result.lineToString(isEnableDebugDetail = obneNo.loggingCloudDetailHistory)}")
            result
        } catch (e: IllegalStateException) {
            history.e(tag, "getCloudAppItems() - exception[${e.message}]")
            null
        }

    /**
     * Same rule as getCloudAppItems: IllegalStateException gives null, and other exceptions
     * propagate.
     */
    private suspend fun getCloudItems(deviceId: String): List<CloudItem>? =
        try {
            // The regular item lookup runs before the app item lookup in both callers, and the two
            // run one after the other, not in parallel.
            val result = cloudRepository.getItems(deviceId)
            history.d(
                tag,
                "getCloudItems() - ${result.lineToString(isEnableDebugDetail = obneNo.loggingCloudDetailHistory)}"
            )
            result
        } catch (e: IllegalStateException) {
            history.e(tag, "getCloudItems() - exception[${e.message}]")
            null
        }
}

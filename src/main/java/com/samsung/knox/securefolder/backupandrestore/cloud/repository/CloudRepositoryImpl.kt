/*
 * Routes Secure Folder cloud backup and restore calls to collaborators resolved through Koin.
 * Backup and upload go to a CloudBackup, download and restore go to a CloudRestore, and listing,
 * deletion, metadata and statistics calls go straight to the CloudRequest. Upload and download
 * first mark their start on CloudBackupRestoreDataHelper, and the cancel methods act on that same
 * helper. The query methods for items and devices log to the backup history, record any failure
 * there and rethrow it as IllegalStateException.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.repository

import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudBackupRestoreDataHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.ItemConverter
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.BackupListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudBackup
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudRestore
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.RestoreListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class CloudRepositoryImpl : CloudRepository, KoinComponent {

    private val tag = "CloudRepositoryImpl"

    private val history: History by inject(named("backupRestoreHistory"))

    private val cloudMessageUtil: CloudMessageUtil by inject()
    private val itemConverter: ItemConverter by inject()
    private val cloudRequest: CloudRequest by inject()

    /**
     * Both collaborators are handed the same injected CloudRequest as a Koin parameter. Resolving
     * either one first resolves cloudRequest, so every network call made by this class goes
     * through one request object.
     */
    private val cloudBackup: CloudBackup by inject { parametersOf(cloudRequest) }
    private val cloudRestore: CloudRestore by inject { parametersOf(cloudRequest) }

    private val dispatcherProvider: DispatcherProvider by inject()
    private val cloudBackupRestoreDataHelper: CloudBackupRestoreDataHelper by inject()

    override suspend fun backupItems(selectedItems: Set<ItemType>, backupListener: BackupListener): List<CloudItem> =
        cloudBackup.backupItems(selectedItems, backupListener)

    override fun cancelDownload() {
        history.i(tag, "cancelDownload()")
        cloudBackupRestoreDataHelper.cancelDownload()
    }

    override fun cancelUpload() {
        history.i(tag, "cancelUpload()")
        cloudBackupRestoreDataHelper.cancelUpload()
    }

    /**
     * Runs on the IO dispatcher and deletes one device at a time, in list order. An exception on
     * one device stops the loop, so later devices are not deleted. An empty list makes no request.
     */
    override suspend fun deleteBackup(devices: List<BackupDevice>) =
        withContext(dispatcherProvider.io) {
            devices.forEach { device ->
                cloudRequest.deleteBackup(device.deviceId)
            }
        }

    override suspend fun downloadItems(
        itemTypes: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem> {
        history.i(tag, "downloadItems()")
        // The download is marked as started on the helper before delegating, so cancelDownload
        // works on the same helper that tracks this transfer.
        cloudBackupRestoreDataHelper.startDownload()
        return cloudRestore.downloadItems(itemTypes, deviceId, downloadListener)
    }

    override suspend fun getAppItems(targetDeviceId: String): List<CloudItem> {
        history.d(tag, "getAppItems() targetDeviceId[$targetDeviceId]")
        return try {
            val appItems = cloudRequest.getAppItems(targetDeviceId)
            itemConverter.convertToCloudAppItem(appItems)
        } catch (exception: Exception) {
            history.t(exception)
            // Only the message is kept and the original exception is not attached as the cause.
            // Its stack trace therefore survives only in the history log, and the message may be
            // null.
            throw IllegalStateException(exception.message)
        }
    }

    override suspend fun getBackupDevices(): List<BackupDevice> {
        history.d(tag, "getBackupDevices()")
        return try {
            // Newest backup first: devices with lastBackupTime 100, 300 and 200 come out in the
            // order 300, 200, 100. Failures in either the request or the mapping are rethrown as
            // IllegalStateException.
            getBackupDevices(cloudRequest.getDevices()).sortedByDescending {
                it.lastBackupTime
            }
        } catch (exception: Exception) {
            history.t(exception)
            throw IllegalStateException(exception.message)
        }
    }

    override suspend fun getCloudStorage(): CloudStorage? {
        history.d(tag, "getCloudStorage()")
        // There is no try/catch here, so request errors reach the caller unchanged rather than as
        // IllegalStateException. The result may be null.
        return cloudRequest.getCloudStorage()
    }

    override suspend fun getItems(targetDeviceId: String): List<CloudItem> {
        // The device id is passed through replaceSecureMessage before it is written to the
        // history.
        history.d(
            tag,
            "getItems() - targetDeviceId[${cloudMessageUtil.replaceSecureMessage(targetDeviceId)}]"
        )
        return try {
            val items = cloudRequest.getItems(targetDeviceId)
            itemConverter.convertToCloudItem(items)
        } catch (exception: Exception) {
            history.t(exception)
            throw IllegalStateException(exception.message)
        }
    }

    override suspend fun restoreItems(items: List<CloudItem>, restoreListener: RestoreListener) =
        cloudRestore.restoreItems(items, restoreListener)

    override suspend fun sendBackupStatistics(
        secureFolderStatistics: CloudStatisticsData,
        secureFolderAppStatistics: CloudStatisticsData
    ) = cloudRequest.sendBackupStatistics(secureFolderStatistics, secureFolderAppStatistics)

    override suspend fun sendRestoreStatistics(
        secureFolderStatistics: CloudStatisticsData,
        secureFolderAppStatistics: CloudStatisticsData
    ) = cloudRequest.sendRestoreStatistics(secureFolderStatistics, secureFolderAppStatistics)

    override suspend fun setMetaData(uploadItems: List<CloudItem>) {
        history.i(tag, "setMetaData()")
        // Sends the items' metadata in one request, with no wrapping of errors.
        cloudRequest.setItems(uploadItems)
    }

    override suspend fun uploadItems(
        uploadItems: List<CloudItem>,
        uploadListener: UploadListener
    ) {
        // The upload is marked as started before delegating, which pairs it with cancelUpload on
        // the same helper.
        cloudBackupRestoreDataHelper.startUpload()
        cloudBackup.uploadItems(uploadItems, uploadListener)
    }

    /**
     * Copies five fields of each Device into a BackupDevice, keeping the input order; sorting is
     * left to the caller. The empty check returns early, but the loop would also give an empty
     * list.
     */
    private fun getBackupDevices(devices: List<Device>): List<BackupDevice> {
        return if (devices.isEmpty()) emptyList()
        else {
            val backupDevices: MutableList<BackupDevice> = mutableListOf()
            devices.forEach { device ->
                backupDevices.add(
                    BackupDevice(
                        device.deviceId,
                        device.deviceType,
                        device.alias,
                        device.model,
                        device.contents
                    )
                )
            }
            backupDevices
        }
    }
}

/*
 * Declares the suspend-based contract that callers use for cloud backup and restore; it holds no
 * state or behaviour of its own. The types link the calls into chains. backupItems yields the
 * CloudItem list that uploadItems and setMetaData accept. BackupDevice values from
 * getBackupDevices can supply the device ids that getItems, getAppItems and downloadItems take,
 * and the CloudItem list that downloadItems returns fits restoreItems. cancelUpload and
 * cancelDownload are plain functions, so they can be called without a coroutine.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.repository

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.BackupListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.RestoreListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

interface CloudRepository {
    /**
     * The result is nullable, so callers must handle a missing storage value. The helper's
     * getCloudStorage is non-null.
     */
    suspend fun getCloudStorage(): CloudStorage?

    suspend fun uploadItems(
            uploadItems: List<CloudItem>, uploadListener: UploadListener): Unit

    fun cancelUpload()

    suspend fun backupItems(selectedItems: Set<ItemType>,
                            backupListener: BackupListener): List<CloudItem>

    suspend fun setMetaData(uploadItems: List<CloudItem>): Unit

    suspend fun sendBackupStatistics(
            secureFolderStatistics: CloudStatisticsData,
            secureFolderAppStatistics: CloudStatisticsData)

    suspend fun sendRestoreStatistics(
            secureFolderStatistics: CloudStatisticsData,
            secureFolderAppStatistics: CloudStatisticsData)

    suspend fun getBackupDevices(): List<BackupDevice>

    suspend fun getItems(targetDeviceId: String): List<CloudItem>

    suspend fun getAppItems(targetDeviceId: String): List<CloudItem>

    suspend fun downloadItems(
            itemTypes: Set<BackupItem>,
            deviceId: String,
            downloadListener: DownloadListener): List<CloudItem>

    fun cancelDownload()

    suspend fun restoreItems(
            items: List<CloudItem>,
            restoreListener: RestoreListener)

    /**
     * Takes a list, so several devices can be passed in one call.
     */
    suspend fun deleteBackup(devices: List<BackupDevice>)
}

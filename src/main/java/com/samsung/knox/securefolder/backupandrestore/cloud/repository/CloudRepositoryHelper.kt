/*
 * Declares the lower-level operations behind cloud backup and restore. It repeats the repository's
 * upload, backup, metadata, statistics, download, restore and delete calls, and adds backup
 * information, a per-device BackupItems listing, the auto-backup item set and a keyed Boolean
 * setter. Unlike the repository contract, getCloudStorage here returns a non-null value. Item
 * listing goes through getBackupItems rather than getItems and getAppItems, and cancellation is
 * split into cancelBackup and cancelRestore. The non-suspend members return without suspending and
 * can be called outside a coroutine; these are the two cancels, getAutoBackupItem and
 * changePreferenceState.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.repository

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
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
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

interface CloudRepositoryHelper {
    suspend fun getCloudStorage(): CloudStorage

    suspend fun getBackupItems(deviceId: String): BackupItems

    suspend fun uploadItems(
            uploadItems: List<CloudItem>, uploadListener: UploadListener): Unit

    fun cancelBackup()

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

    suspend fun downloadItems(
            itemTypes: Set<BackupItem>,
            deviceId: String,
            downloadListener: DownloadListener): List<CloudItem>

    fun cancelRestore()

    suspend fun restoreItems(downloadItems: List<CloudItem>,
                             restoreListener: RestoreListener)

    suspend fun deleteBackup(devices: List<BackupDevice>)

    suspend fun getBackupInformation(): BackupInformation

    /**
     * Returns a Set<ItemType>, the same type as the selectedItems parameter of backupItems, so the
     * result can be passed there directly.
     */
    fun getAutoBackupItem(): Set<ItemType>

    /**
     * Takes a String key and its new Boolean state. This signature places no limit on which keys
     * are accepted.
     */
    fun changePreferenceState(key: String, isChecked: Boolean)
}

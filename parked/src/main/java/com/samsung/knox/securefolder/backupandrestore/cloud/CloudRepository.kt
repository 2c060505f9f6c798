/*
 * Contract for the full cloud flow: reading storage and backed-up devices, backing up items,
 * uploading them and setting their metadata, then downloading and restoring items from a chosen
 * device. Upload and download can each be cancelled separately.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType

interface CloudRepository {
    suspend fun getCloudStorage(): CloudStorage
    suspend fun deleteBackup(devices: List<BackupDevice>)
    suspend fun getItems(
        targetDeviceId: String
    ): List<CloudItem>

    suspend fun getAppItems(
        targetDeviceId: String
    ): List<CloudItem>

    suspend fun backupItems(
        selectedItems: Set<ItemType>,
        backupListener: BackupListener
    ): List<CloudItem>

    @Throws(BackupException::class)
    suspend fun uploadItems(
        uploadItems: List<CloudItem>,
        uploadListener: UploadListener
    )

    suspend fun setMetaData(uploadItems: List<CloudItem>)

    fun cancelUpload()

    suspend fun getBackupDevices(): List<BackupDevice>

    suspend fun downloadItems(
        itemTypes: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem>

    fun cancelDownload()

    suspend fun restoreItems(
        items: List<CloudItem>,
        restoreListener: RestoreListener
    )
}

/*
 * Contract for the helper layer behind the cloud flow. It offers the repository-style storage,
 * device, backup, upload, download and restore operations, plus backup information, per-device
 * backup item lists and auto-backup preferences. Here cancellation is split into cancelBackup and
 * cancelRestore rather than upload and download.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType

interface CloudRepositoryHelper {
    suspend fun getCloudStorage(): CloudStorage
    suspend fun updateBackupInformation(): BackupInformation
    suspend fun deleteBackup(devices: List<BackupDevice>)
    suspend fun getBackupItems(deviceId: String): BackupItems
    /**
     * Auto-backup item selection is read and written without suspending, unlike the cloud calls
     * around it.
     */
    fun getAutoBackupItem(): Set<ItemType>
    fun setAutoBackupItemPreference(itemName: String, value: Boolean)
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

    fun cancelBackup()

    suspend fun getBackupDevices(): List<BackupDevice>

    suspend fun downloadItems(
        itemTypes: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem>

    fun cancelRestore()

    suspend fun restoreItems(
        downloadItems: List<CloudItem>,
        restoreListener: RestoreListener
    )
}

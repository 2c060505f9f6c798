/*
 * Groups the cloud operations behind one interface: storage query, backup and upload, listing
 * backed-up devices and items, download and restore, deleting backups, and writing metadata.
 * CloudItems from backupItems are the input to uploadItems and setMetaData, and CloudItems from
 * downloadItems are the input to restoreItems. Upload and download each have their own cancel
 * call.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreException
import java.io.IOException

interface CloudRepository {
    fun cancelDownload()
    fun cancelUpload()

    @Throws(IllegalStateException::class)
    suspend fun getCloudStorage(): CloudStorage

    /**
     * Unlike CloudBackup.backupItems, this one takes no block list.
     */
    @Throws(InterruptedException::class)
    suspend fun backupItems(
        selectedItems: Set<ItemType>, backupListener: BackupListener
    ): List<CloudItem>

    /**
     * Takes a MutableList rather than a List, so the call is allowed to change the caller's list.
     */
    @Throws(BackupException::class, IOException::class)
    suspend fun uploadItems(uploadItems: MutableList<CloudItem>, uploadListener: UploadListener)

    @Throws(IllegalStateException::class)
    suspend fun getAppItems(targetDeviceId: String): List<CloudItem>

    @Throws(IllegalStateException::class)
    suspend fun getItems(targetDeviceId: String): List<CloudItem>

    @Throws(RestoreException::class, IllegalArgumentException::class)
    suspend fun downloadItems(
        itemTypes: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem>

    /**
     * Expects the CloudItems that downloadItems returned, following the same download-then-restore
     * order as CloudRestore.
     */
    @Throws(RestoreException::class, IllegalArgumentException::class)
    suspend fun restoreItems(items: List<CloudItem>, restoreListener: RestoreListener)

    @Throws(IllegalStateException::class)
    suspend fun getBackupDevices(): List<BackupDevice>

    @Throws(IOException::class)
    suspend fun deleteBackup(devices: List<BackupDevice>)

    @Throws(IOException::class)
    suspend fun setMetaData(uploadItems: List<CloudItem>)
}

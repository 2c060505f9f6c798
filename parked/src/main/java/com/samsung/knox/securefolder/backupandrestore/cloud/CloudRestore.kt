/*
 * Contract for the restore side. It downloads the selected backup items of one device through a
 * listener, can cancel that download, and restores a list of cloud items through a second
 * listener.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface CloudRestore {
    suspend fun downloadItems(
        selectedItems: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem>

    fun cancelDownload()

    suspend fun restoreItems(
        downloadItems: List<CloudItem>,
        restoreListener: RestoreListener
    )
}

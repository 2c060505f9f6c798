/*
 * Declares a two-step restore: downloadItems fetches the chosen backup items of one device as
 * CloudItems, and that list is then handed to restoreItems. cancelDownload is a separate entry
 * point for stopping the download.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreException

interface CloudRestore {

    fun cancelDownload()

    /**
     * Download backup items.
     */
    @Throws(RestoreException::class, IllegalArgumentException::class)
    suspend fun downloadItems(
        selectedItems: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem>

    /**
     * Restore backup items.
     */
    @Throws(RestoreException::class, IllegalArgumentException::class)
    suspend fun restoreItems(
        downloadItems: List<CloudItem>,
        restoreListener: RestoreListener
    )

}

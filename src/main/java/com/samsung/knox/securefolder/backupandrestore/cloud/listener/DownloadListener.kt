/*
 * Whole-download callbacks: downloadStart gets the total size as a Long, then each ItemType's
 * start and completion, progress snapshots, and a final downloadEnd.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

interface DownloadListener {

    fun downloadStart(totalDownloadSize: Long)

    fun startItemDownload(itemType: ItemType)

    fun updateDownloadedProgress(progressData: BackupRestoreProgressData)

    fun completeItemDownload(itemType: ItemType)

    fun downloadEnd()
}

/*
 * Callbacks a download reports to: start with the total size, progress updates, then end.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData

interface DownloadListener {
    fun downloadEnd()

    fun downloadStart(totalDownloadSize: Long)

    fun updateDownloadedProgress(progressData: BackupRestoreProgressData)
}

/*
 * Callbacks that announce a download's total size, its progress updates and its end.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

interface DownloadListener {

    fun downloadStart(totalDownloadSize: Long)
    fun updateDownloadedProgress(dataProgressData: BackupRestoreProgressData)
    fun downloadEnd()
}

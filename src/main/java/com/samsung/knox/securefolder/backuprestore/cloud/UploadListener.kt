/*
 * Callbacks an upload reports to: start with the total size, progress updates, then end.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData

interface UploadListener {
    fun updateUploadProgress(progressData: BackupRestoreProgressData)

    fun uploadEnd()

    fun uploadStart(totalUploadSize: Long)
}

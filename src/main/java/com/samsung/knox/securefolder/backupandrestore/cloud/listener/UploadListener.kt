/*
 * Upload callbacks: the total size once at start, then progress snapshots.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

interface UploadListener {

    fun uploadStart(totalUploadSize: Long)

    fun updateUploadProgress(progressData: BackupRestoreProgressData)
}

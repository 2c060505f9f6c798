/*
 * Upload callbacks: a start notice carrying a size, plus progress updates through
 * BackupRestoreProgressData.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

interface UploadListener {

    fun uploadStart(size: Long)

    /** Update backup progress */
    fun updateUploadProgress(data: BackupRestoreProgressData)

}

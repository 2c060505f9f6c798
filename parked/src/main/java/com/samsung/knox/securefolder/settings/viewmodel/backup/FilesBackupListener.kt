/*
 * Callback through which a files backup reports its progress data.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

import com.samsung.knox.securefolder.settings.model.BackupProgressData

interface FilesBackupListener {
    fun updateProgress(backupProgressData: BackupProgressData)
}

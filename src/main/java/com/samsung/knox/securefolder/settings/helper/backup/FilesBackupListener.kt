/*
 * Callback through which a running backup publishes BackupProgressData updates.
 */
package com.samsung.knox.securefolder.settings.helper.backup

import com.samsung.knox.securefolder.common.model.BackupProgressData

interface FilesBackupListener {
    fun updateProgress(backupProgressData: BackupProgressData)
}

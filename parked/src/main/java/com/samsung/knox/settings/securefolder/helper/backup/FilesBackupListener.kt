/*
 * Callback interface through which a files backup reports its progress data.
 */
package com.samsung.knox.settings.securefolder.helper.backup

import com.samsung.knox.securefolder.common.model.BackupProgressData

interface FilesBackupListener {

    fun updateProgress(backupProgressData: BackupProgressData)
}

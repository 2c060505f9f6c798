/*
 * Declares the titles, summaries and no-network toast used by the backup-and-restore preference
 * screen.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui

interface BackupRestoreFragmentUiHelper {
    suspend fun showNoNetworkToast()

    fun getBackupRestoreTitle(isSupportBackup: Boolean): String

    fun getRestoreSummary(): String

    fun getPrefBackupTitle(): String

    fun getPrefDeleteTitle(): String

    fun getPrefCategoryBackupAndRestoreTitle(): String

    fun getPrefBackupSummary(lastBackupTime: Long): String
}

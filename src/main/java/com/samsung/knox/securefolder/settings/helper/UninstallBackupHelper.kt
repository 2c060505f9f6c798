/*
 * Declares uninstall backup: a suspending start that reports to a FilesBackupListener, cancel and
 * finish calls, and builders for a notification service intent and result bundles.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupListener

interface UninstallBackupHelper {
    suspend fun startBackupData(filesBackupListener: FilesBackupListener)
    fun cancelFilesBackup()
    fun backupFinish()
    fun createUninstallBackupNotificationServiceIntent(): Intent
    fun createFinishBundle(): Bundle
    fun createShowBackupFailBundle(): Bundle
}

/*
 * Declares what an uninstall flow needs: a notification service intent, a suspending data backup
 * that reports through a listener, cancellation, a finish step and result bundles.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent
import android.os.Bundle

import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupListener

interface UninstallBackupHelper {

    fun createUninstallBackupNotificationServiceIntent(): Intent

    suspend fun startBackupData(filesBackupListener: FilesBackupListener)

    fun cancelFilesBackup()

    fun backupFinish()

    fun createFinishBundle(): Bundle

    fun createShowBackupFailBundle(): Bundle
}

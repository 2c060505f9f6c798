/*
 * Declares how the app builds and shows its backup, restore, download, upload and informational
 * notifications. Methods named create return a Notification and leave posting it to the caller.
 * The notify methods and updateProgressNotification return nothing, so any posting happens inside
 * the implementation. createBackupProgressNotification has three overloads: one with no argument,
 * one taking a name and one taking BackupProgressData.
 */
package com.samsung.knox.securefolder.notification

import android.app.Notification
import android.content.Intent
import com.samsung.knox.securefolder.backuprestore.data.BackupRestoreProgressData
import com.samsung.knox.securefolder.settings.model.BackupProgressData

interface NotificationController {

    fun createBackupErrorNotification(): Notification

    fun createBackupProgressNotification(): Notification

    fun createBackupProgressNotification(name: String): Notification

    /**
     * @param backupProgressData [BackupProgressData] containing high-level backup data.
     * @return [Notification] for backuping files.
     */
    fun createBackupProgressNotification(backupProgressData: BackupProgressData): Notification

    fun notifyAutoBackupFailNotification()

    fun notifyBackupFailNotification()

    fun notifyBackupFinishNotification(backupDirectoryPath: String)

    fun createBackupSuccessNotification(): Notification

    fun createGeneralNotification(): Notification

    fun createDownloadProgressNotification(progressData: BackupRestoreProgressData): Notification

    fun createBackupRestoreProgressNotification(title: String): Notification

    fun createRestoreSuccessNotification(): Notification

    fun createUploadProgressNotification(progressData: BackupRestoreProgressData): Notification

    fun createInformationNotification(title: String): Notification

    /**
     * Creates a restore progress notification.
     *
     * @param fromCloud Whether the restore is from the cloud. Defaults to `false`.
     */
    fun createRestoreProgressNotification(name: String, fromCloud: Boolean = false): Notification

    /**
     * Takes the title, text, progress and a cancel Intent directly instead of returning a
     * Notification.
     */
    fun updateProgressNotification(
        title: String,
        contentText: String,
        progress: Int,
        cancelIntent: Intent,
    )
}

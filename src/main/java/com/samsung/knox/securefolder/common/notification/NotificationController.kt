/*
 * Declares the notification operations this code needs: setting up channels, building
 * notifications for general, information, progress, success and error states, and backup failure
 * and finish notices. Methods prefixed create return a Notification, while update and notify
 * methods return nothing.
 */
package com.samsung.knox.securefolder.common.notification

import android.app.Notification
import android.content.Intent

import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData

interface NotificationController {
    fun createNotificationChannels()
    fun ensureNotificationChannels()
    fun createGeneralNotification(): Notification
    fun createInformationNotification(title: String): Notification
    fun createBackupRestoreProgressNotification(title: String): Notification
    /**
     * Takes the title, text, progress value and cancelIntent as separate parameters rather than
     * one progress object.
     */
    fun updateProgressNotification(title: String, contentText: String, progress: Int, cancelIntent: Intent)
    fun createUploadProgressNotification(progressData: BackupRestoreProgressData): Notification
    fun createDownloadProgressNotification(progressData: BackupRestoreProgressData): Notification
    fun createBackupProgressNotification(backupProgressData: BackupProgressData): Notification
    /**
     * fromCloud defaults to false, so callers may leave it out.
     */
    fun createRestoreProgressNotification(name: String, fromCloud: Boolean = false): Notification
    fun createBackupSuccessNotification(): Notification
    fun notifyAutoBackupFailNotification()
    fun notifyBackupFailNotification()
    fun notifyBackupFinishNotification(backupDirectoryPath: String)
    fun createRestoreSuccessNotification(): Notification
    fun createBackupErrorNotification(): Notification
    /**
     * The createBackupProgressNotification overloads differ only in their argument: none, a name,
     * or BackupProgressData.
     */
    fun createBackupProgressNotification(): Notification
    fun createBackupProgressNotification(name: String): Notification
}

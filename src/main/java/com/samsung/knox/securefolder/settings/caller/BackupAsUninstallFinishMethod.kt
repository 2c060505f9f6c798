/*
 * Implements ContentProviderCallMethod so that each call posts the backup-finished notification
 * for the backup directory and then records the event in the application history. The arg string
 * and the incoming bundle are ignored, and Koin supplies all three collaborators lazily on first
 * use.
 */
package com.samsung.knox.securefolder.settings.caller

import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.settings.helper.backup.BackupFilePath

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupAsUninstallFinishMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = BackupAsUninstallFinishMethod::class.java.simpleName

    private val history by inject<History>(named("applicationHistory"))

    private val notificationController by inject<NotificationController>()

    private val backupFilePath by inject<BackupFilePath>()

    override fun call(arg: String, bundle: Bundle): Bundle {
        // The notification is posted before the history entry, so if this call throws, no log line
        // is written.
        notificationController.notifyBackupFinishNotification(backupFilePath.getBackupFileDirectoryPath())
        history.i(tag, "call() - notify backup finish notification")
        return Bundle()
    }
}

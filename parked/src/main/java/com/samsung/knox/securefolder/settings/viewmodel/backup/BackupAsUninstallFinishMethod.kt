/*
 * Serves a content-provider call that posts the backup-finished notification for the backup
 * directory from BackupFilePath and logs it to the application history; Koin injects all
 * collaborators.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

import android.os.Bundle
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.notification.NotificationController
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupAsUninstallFinishMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val notificationController: NotificationController by inject()
    private val backupFilePath: BackupFilePath by inject()

    /**
     * The arg and bundle inputs are ignored, and the returned Bundle is always empty.
     */
    override fun call(arg: String, bundle: Bundle) = Bundle().apply {
        notificationController.notifyBackupFinishNotification(backupFilePath.getBackupFileDirectoryPath())
        history.i(tag, "call() - notify backup finish notification")
    }
}

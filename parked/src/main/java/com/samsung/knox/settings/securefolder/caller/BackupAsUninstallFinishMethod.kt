/*
 * Handles a content provider call that marks the end of a backup. It posts a backup-finished
 * notification that carries the backup file directory path, logs the event and returns an empty
 * bundle; neither the arg nor the bundle parameter is read.
 */
package com.samsung.knox.settings.securefolder.caller

import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.settings.securefolder.helper.backup.BackupFilePath
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupAsUninstallFinishMethod : ContentProviderCallMethod, KoinComponent {

    private val tag = BackupAsUninstallFinishMethod::class.java.simpleName

    private val history : History by inject(named("applicationHistory"))

    private val notificationController : NotificationController by inject()

    private val backupFilePath : BackupFilePath by inject()

    override fun call(arg: String, bundle: Bundle): Bundle? {
        notificationController.notifyBackupFinishNotification(backupFilePath.getBackupFileDirectoryPath())
        history.i(tag, "call() - notify backup finish notification")
        // An empty, non-null Bundle is the call's result and carries no data.
        return Bundle()
    }
}

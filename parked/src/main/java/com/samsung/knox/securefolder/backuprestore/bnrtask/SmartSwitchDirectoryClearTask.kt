/*
 * When run, deletes the Smart Switch backup directory; the task supplies no foreground
 * notification.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SmartSwitchDirectoryClearTask : BnrTask, KoinComponent {

    override val foregroundNotification: Notification?
        get() = null

    override suspend fun runTask() {
        // Fetched from Koin on each run rather than held in a field, so it is only resolved when
        // the task executes.
        val backupRestoreFileUtil: BackupRestoreFileUtil = get()
        backupRestoreFileUtil.deleteFile(
            BackupRestorePath().smartSwitchBackupDirectory
        )
    }
}

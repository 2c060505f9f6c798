/*
 * Deletes the directory at BackupRestorePath().smartSwitchBackupDirectory on the io dispatcher, as
 * a BnrTask that supplies no foreground notification.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SmartSwitchDirectoryClearTask : BnrTask, KoinComponent {

    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun runTask() {
        // Deleting files is blocking I/O, so it is moved off the caller's dispatcher, and runTask
        // suspends until the deletion returns.
        withContext(dispatcherProvider.io) {
            // BackupRestoreFileUtil is fetched from Koin on each run instead of being held in a
            // field.
            get<BackupRestoreFileUtil>().deleteFile(BackupRestorePath().smartSwitchBackupDirectory)
        }
    }

    override fun getForegroundNotification(): Notification? {
        // A null here means this task supplies no notification.
        return null
    }
}

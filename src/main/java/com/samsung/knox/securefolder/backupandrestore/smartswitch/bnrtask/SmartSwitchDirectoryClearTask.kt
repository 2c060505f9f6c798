/*
 * Deletes the backup directory on the IO dispatcher, as a task that shows no foreground
 * notification.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SmartSwitchDirectoryClearTask : BnrTask, KoinComponent {
    /**
     * Resolved on first use, so Koin is only consulted when the task runs.
     */
    private val dispatcherProvider: DispatcherProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<DispatcherProvider>()
    }

    override val foregroundNotification: Notification? = null

    override suspend fun runTask() {
        withContext(dispatcherProvider.io) {
            // The helper and the path object are fetched anew on each run.
            get<BackupRestoreFileUtil>().deleteFile(BackupRestorePath().smartSwitchBackupDirectory)
        }
    }
}

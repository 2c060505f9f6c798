/*
 * Runs the periodic auto-backup job. Each time WorkManager starts it, it logs, starts an automatic
 * backup through the injected CloudViewModel, and reports success.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.autobackupwork

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import androidx.work.ListenableWorker.Result

class AutoBackupWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams),
    KoinComponent {
    private val tag = "AutoBackupWorker"
    private val history: History by inject(named("backupRestoreHistory"))
    private val cloudViewModel: CloudViewModel by inject()

    /**
     * Success is returned whenever autoBackup() finishes without throwing, so this worker never
     * asks WorkManager for a retry.
     */
    override suspend fun doWork(): Result {
        history.i(tag, "doWork()")
        cloudViewModel.autoBackup()
        return Result.success()
    }
}

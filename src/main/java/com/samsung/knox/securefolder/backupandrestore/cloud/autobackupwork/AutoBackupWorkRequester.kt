package com.samsung.knox.securefolder.backupandrestore.cloud.autobackupwork

import com.samsung.knox.securefolder.common.debug.dump.History
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest

/**
 * Builds the daily periodic request for AutoBackupWorker that AutoBackupWorkSchedulerImpl enqueues
 * under a unique name.
 */
class AutoBackupWorkRequester : KoinComponent {
    private val tag = "AutoBackupWorkRequester"

    private val history: History by inject(named("backupRestoreHistory"))

    private fun getConstraints(): Constraints {
        val contentUriTriggers = LinkedHashSet<Constraints.ContentUriTrigger>()
        return Constraints(
            NetworkType.UNMETERED,
            true,
            true,
            true,
            false,
            -1L,
            -1L,
            contentUriTriggers.toSet()
        )
    }

    fun getRequest(): PeriodicWorkRequest {
        history.i(tag, "getRequest()")
        val repeatIntervalTimeUnit = TimeUnit.DAYS
        // Daily period. The builder clamps interval and flex to the minimum values WorkManager
        // allows (15 min and 5 min); one day is well above both, and flex equals the interval.
        val builder = PeriodicWorkRequest.Builder(AutoBackupWorker::class.java, 1L, repeatIntervalTimeUnit)
        val constraints = getConstraints()
        builder.setConstraints(constraints)
        return builder.build()
    }
}

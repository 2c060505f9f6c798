/*
 * Registers one periodic platform job that runs the automatic backup service daily, only on Wi-Fi
 * while charging and idle, and removes it on cancel. schedule first looks for a pending job under
 * the fixed id and only logs a warning if one exists; otherwise it builds the JobInfo and logs
 * success or the returned failure code. Context, scheduler and history log are injected through
 * Koin.
 */
package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.backupandrestore.util.AutoBackupScheduler
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.samsung.knox.securefolder.common.debug.dump.History
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoBackupSchedulerImpl : KoinComponent, AutoBackupScheduler {
    private val tag = javaClass.simpleName
    private val context: Context by inject()
    private val jobScheduler: JobScheduler by inject()
    private val history: History by inject(named("backupRestoreHistory"))

    override fun schedule() {
        when (hasJob()) {
            true -> history.w(tag, "schedule() - job already exists")
            false -> addJobSchedule()
        }
    }

    /**
     * A pending job under the same id means an earlier schedule call is still registered, so no
     * second job is added.
     */
    private fun hasJob(): Boolean = jobScheduler.getPendingJob(AUTO_BACKUP_JOB_ID) != null

    private fun addJobSchedule() {
        val result = jobScheduler.schedule(createJobSchedule())
        when (result) {
            JobScheduler.RESULT_SUCCESS -> history.i(tag, "addJobSchedule() - success")
            else -> history.e(tag, "addJobSchedule() - failed[$result]")
        }
    }

    private fun createJobSchedule(): JobInfo {
        // The service is named by a class string, so a rename of that class is not caught at
        // compile time.
        val jobService = ComponentName(context, AUTO_BACKUP_SERVICE_CLASS)
        val jobBuilder = JobInfo.Builder(AUTO_BACKUP_JOB_ID, jobService).apply {
            setRequiredNetwork(createNetworkRequest())
            // One day in milliseconds: 86,400,000.
            setPeriodic(TimeUnit.DAYS.toMillis(1))
            setRequiresCharging(true)
            // Persisting keeps the job registered across device reboots.
            setPersisted(true)
            setRequiresDeviceIdle(true)
        }

        val jobInfo = jobBuilder.build()
        history.d(tag, "createJobSchedule() - JobInfo[$jobInfo]")
        return jobInfo
    }

    private fun createNetworkRequest(): NetworkRequest =
        NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()

    override fun cancel() {
        history.i(tag, "cancel()")
        jobScheduler.cancel(AUTO_BACKUP_JOB_ID)
    }

    companion object {
        /**
         * The same id drives lookup, scheduling and cancel, so it must not clash with this app's
         * other job ids.
         */
        const val AUTO_BACKUP_JOB_ID = 100
        private const val AUTO_BACKUP_SERVICE_CLASS = "com.samsung.knox.securefolder.presentation.bnr.view.service.AutoBackupService"
    }
}

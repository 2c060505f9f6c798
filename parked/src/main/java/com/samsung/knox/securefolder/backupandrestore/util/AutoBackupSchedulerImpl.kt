/*
 * Registers one daily background job with the platform JobScheduler under a fixed id, and cancels
 * it by that same id. schedule() first asks the scheduler for a pending job with that id, and
 * builds and submits a new JobInfo only when none is found, so repeated calls leave an existing
 * job untouched. The job targets a service component named by string. It requires the network
 * described by the wrapper's request, charging and device idle, and it is persisted. Outcomes are
 * written to the injected history log.
 */
package com.samsung.knox.securefolder.backupandrestore.util

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.net.NetworkRequest
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.wrapper.JobInfoWrapper
import com.samsung.knox.securefolder.backupandrestore.wrapper.NetworkRequestWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

class AutoBackupSchedulerImpl : KoinComponent, AutoBackupScheduler {
    private val tag = AutoBackupSchedulerImpl::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val jobScheduler: JobScheduler by inject()
    private val networkRequestWrapper: NetworkRequestWrapper by inject()
    private val jobInfoWrapper: JobInfoWrapper by inject()

    override fun cancel() {
        history.i(tag, "cancel()")

        jobScheduler.cancel(JOB_ID)
    }

    override fun schedule() {
        // Submitting a job with an id that is already pending would replace that job, so this
        // check keeps the current one in place.
        if (hasJob()) {
            history.w(tag, "schedule() - job already exists")
        } else {
            addJobSchedule()
        }
    }

    private fun createNetworkRequest(): NetworkRequest? {
        return networkRequestWrapper.createNetworkRequest()
    }

    private fun createJobSchedule(): JobInfo {
        // schedule a periodic task (every 24 hours)
        val jobInfo = jobInfoWrapper.getJobInfoBuilder(
            JOB_ID,
            ComponentName(context, "com.samsung.knox.securefolder.backupandrestore.AutoBackupService")
        )
        // The wrapper may return null, and a null request to setRequiredNetwork leaves the job
        // with no network constraint.
        jobInfo.setRequiredNetwork(createNetworkRequest())
        // One day converts to 86,400,000 ms, the repeat interval.
        jobInfo.setPeriodic(TimeUnit.DAYS.toMillis(1L))
        jobInfo.setRequiresCharging(true)
        jobInfo.setPersisted(true)
        jobInfo.setRequiresDeviceIdle(true)
        val jobInfoObj: JobInfo = jobInfo.build()

        history.d(tag, "createJobSchedule() - JobInfo[$jobInfoObj]")
        return jobInfoObj
    }

    private fun hasJob(): Boolean {
        return jobScheduler.getPendingJob(JOB_ID) != null
    }

    private fun addJobSchedule() {
        val resultCode = jobScheduler.schedule(createJobSchedule())

        // A failure is only logged and is not retried, so the job stays absent until schedule() is
        // called again.
        if (resultCode == JobScheduler.RESULT_SUCCESS) {
            history.i(tag, "addJobSchedule() - success")
        } else {
            history.e(tag, "addJobSchedule() - failed[$resultCode]")
        }
    }

    companion object {
        /**
         * cancel, hasJob and addJobSchedule all use this single id, so it must not clash with
         * other jobs this app schedules.
         */
        private const val JOB_ID = 100
    }
}

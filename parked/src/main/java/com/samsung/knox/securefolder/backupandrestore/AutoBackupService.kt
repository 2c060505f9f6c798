package com.samsung.knox.securefolder.backupandrestore

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import androidx.lifecycle.n_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.u_2
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.securefolder.backupandrestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.common.notification.NotificationController
import sb.a_2
import sb.b_2

class AutoBackupService : JobService(), a_2, u_2 {
    private val historyQualifier = ac.b_2.d("backupRestoreHistory")

    private val tag = AutoBackupService::class.java.simpleName

    // Resolved lazily from the component's own scope, or from the root scope otherwise
    private val history: History by lazy(fc.b_2.b()) {
        val component: a_2 = this
        (if (component is b_2) component.scope else component.getKoin().i().f())
            .f(History::class, historyQualifier, null)
    }
    private val cloudViewModel: CloudViewModel by lazy(fc.b_2.b()) {
        val component: a_2 = this
        (if (component is b_2) component.scope else component.getKoin().i().f())
            .f(CloudViewModel::class, null, null)
    }
    private val notificationController: NotificationController by lazy(fc.b_2.b()) {
        val component: a_2 = this
        (if (component is b_2) component.scope else component.getKoin().i().f())
            .f(NotificationController::class, null, null)
    }

    private val lifecycleDispatcher = q0_2(this)
    private var jobParam:JobParameters? = null

    private fun backupError(e: BackupException) {
        history.e(tag, "backupError() - $e")
        notificationController.notifyAutoBackupFailNotification()
        // Passing true asks JobScheduler to reschedule the failed job under its backoff policy.
        jobFinished(jobParam, true)
    }

    private fun backupFinish() {
        history.i(tag, "backupFinish()")
        // Passing false means the backup succeeded, so no reschedule is requested.
        jobFinished(jobParam, false)
    }

    override fun onCreate() {
        history.i(tag, "onCreate()")
        // Each lifecycle callback notifies lifecycleDispatcher before calling super.
        // getLifecycle() exposes the dispatcher's state.
        lifecycleDispatcher.c()
        super.onCreate()
    }

    override fun onDestroy() {
        history.i(tag, "onDestroy()")
        lifecycleDispatcher.d()
        super.onDestroy()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        history.i(tag, "onStart()")
        lifecycleDispatcher.e()
        super.onStart(intent, startId)
    }

    override fun getLifecycle(): n_2 {
        return lifecycleDispatcher.a()
    }

    override fun onStartJob(jobParam: JobParameters?): Boolean {
        history.i(tag, "onStartJob()")
        lifecycleDispatcher.b()
        // Kept so the result callbacks can report completion for this job.
        this.jobParam = jobParam

        cloudViewModel.backupSuccess.h(this, EventObserver{backupFinish()})
        cloudViewModel.backupError.h(this, EventObserver{backupError(it)})

        cloudViewModel.autoBackup()

        // Returning true tells JobScheduler the work continues asynchronously. The job stays
        // active until backupFinish() or backupError() calls jobFinished().
        return true
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        history.i(tag, "onStopJob()")
        // Returning true asks JobScheduler to reschedule the job after it is stopped early.
        return true
    }

}

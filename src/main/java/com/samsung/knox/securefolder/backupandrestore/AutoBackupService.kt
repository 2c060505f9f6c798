/*
 * JobService that starts an automatic cloud backup when the scheduler runs the job. onStartJob
 * stores the job parameters and observes the CloudViewModel's success and error events, using this
 * service as lifecycle owner. It then calls autoBackup and returns true, so the job stays open
 * until jobFinished is called. A success event finishes the job without a retry. A BackupException
 * posts a failure notification and asks for a reschedule.
 */
package com.samsung.knox.securefolder.backupandrestore

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.common.notification.NotificationController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoBackupService : JobService(), KoinComponent, LifecycleOwner {

    private val tag = AutoBackupService::class.java.simpleName

    // Resolved lazily from the component's own scope, or from the root scope otherwise
    private val history: History by inject(named("backupRestoreHistory"))
    private val cloudViewModel: CloudViewModel by inject()
    private val notificationController: NotificationController by inject()

    /**
     * Each lifecycle callback notifies the dispatcher before calling super, so its lifecycle
     * events follow the service's own.
     */
    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)
    /**
     * The observers pass this to jobFinished, so it is stored before they are added in onStartJob.
     */
    private var jobParam:JobParameters? = null

    private fun backupError(e: BackupException) {
        history.e(tag, "backupError() - $e")
        notificationController.notifyAutoBackupFailNotification()
        // Passing true asks JobScheduler to run the job again later under its backoff policy.
        jobFinished(jobParam, true)
    }

    private fun backupFinish() {
        history.i(tag, "backupFinish()")
        jobFinished(jobParam, false)
    }

    override fun onCreate() {
        history.i(tag, "onCreate()")
        lifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onDestroy() {
        history.i(tag, "onDestroy()")
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        history.i(tag, "onStart()")
        lifecycleDispatcher.onServicePreSuperOnStart()
        super.onStart(intent, startId)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    override fun onStartJob(jobParam: JobParameters?): Boolean {
        history.i(tag, "onStartJob()")
        // Moves the lifecycle to STARTED. LiveData only delivers events to observers whose owner
        // is at least STARTED.
        lifecycleDispatcher.onServicePreSuperOnBind()
        this.jobParam = jobParam

        cloudViewModel.backupSuccessType.observe(this, EventObserver{backupFinish()})
        cloudViewModel.backupError.observe(this, EventObserver{backupError(it)})

        cloudViewModel.autoBackup()

        return true
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        history.i(tag, "onStopJob()")
        // Returning true asks JobScheduler to reschedule the job when the system stops it before
        // it finishes.
        return true
    }

}

/*
 * Runs a scheduled backup of audio, image and video items through the cloud view model and reports
 * the outcome to the job scheduler. The service acts as its own lifecycle owner through a
 * ServiceLifecycleDispatcher so it can observe the view model's backupSuccess and backupError
 * LiveData. onStartJob keeps the job parameters, registers both observers and then starts the
 * backup, and whichever event arrives calls jobFinished with those stored parameters.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import com.samsung.knox.securefolder.backuprestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.notification.NotificationController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Job service that runs a backup of Secure Folder data.
 */
class AutoBackupService() : JobService(), KoinComponent, LifecycleOwner {

    private val tag = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))
    private val cloudViewModel: CloudViewModel by inject()
    private val notificationController: NotificationController by inject()

    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)
    /**
     * Kept so the later success or error callback can finish the same job; null until onStartJob
     * runs.
     */
    private var jobParam: JobParameters? = null

    override fun onStartJob(params: JobParameters?): Boolean {
        history.i(tag, "onStartJob()")
        // There is no bind here, so sending the bind event in onStartJob moves the lifecycle to
        // started, which LiveData observers need before they receive values.
        lifecycleDispatcher.onServicePreSuperOnBind()
        jobParam = params
        val allCategory = setOf(
            ItemType.AUDIO,
            ItemType.IMAGE,
            ItemType.VIDEO
        )
        cloudViewModel.backupSuccess.observe(this, EventObserver { backupFinish() })
        cloudViewModel.backupError.observe(this, EventObserver { backupError(it) })
        cloudViewModel.backup(allCategory)
        // True tells the scheduler the work goes on asynchronously and the job stays open until
        // jobFinished is called.
        return true
    }

    private fun backupError(it: BackupException) {
        history.e(tag, "backupError() - $it")
        notificationController.notifyAutoBackupFailNotification()
        // True asks the scheduler to reschedule the failed job under its backoff policy.
        jobFinished(jobParam, true)
    }

    private fun backupFinish() {
        history.i(tag, "backupFinish()")
        // False ends the job with no retry.
        jobFinished(jobParam, false)
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        history.i(tag, "onStopJob()")
        // True asks the scheduler to reschedule a job stopped before it finished.
        return true
    }

    override fun onCreate() {
        history.i(tag, "onCreate()")
        lifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        history.i(tag, "onStart()")
        lifecycleDispatcher.onServicePreSuperOnStart()
        super.onStart(intent, startId)
    }

    override fun onDestroy() {
        history.i(tag, "onDestroy()")
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle
}

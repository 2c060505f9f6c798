/*
 * Submits and cancels work through a WorkManager that Koin resolves on first use. One-time
 * requests are built here from a worker class, an optional delay and optional input data, then
 * enqueued, and the request id is returned. The tagged variant first cancels earlier work with
 * that tag, so the new request replaces it. Periodic and unique one-time requests arrive already
 * built and are passed through with their conflict policy.
 */
package com.samsung.knox.common.wrapper.android

import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementation of [WorkManagerWrapper] that submits instances of [androidx.work.WorkRequest]
 * through the injected [WorkManager].
 */
class WorkManagerWrapperImpl : KoinComponent, WorkManagerWrapper {

    /**
     * Resolved lazily, so a missing Koin binding fails on first use rather than at construction.
     */
    private val workManager: WorkManager by inject()

    override fun cancelUniqueWork(uniqueWorkName: String): Operation =
        workManager.cancelUniqueWork(uniqueWorkName)

    override fun <WorkerClass : Class<out ListenableWorker>> enqueueOneTimeWorkerByTag(
        tag: String,
        workerClass: WorkerClass,
        delay: Long,
        timeUnit: TimeUnit,
        inputData: Data
    ): UUID {
        val worker = OneTimeWorkRequest.Builder(workerClass)
            .apply {
                // A delay of zero or less leaves the request runnable at once. For example, the
                // default 0 skips setInitialDelay.
                if (delay > 0) {
                    setInitialDelay(delay, timeUnit)
                }

                // Data equality compares contents, so any empty Data also skips this call.
                if (inputData != Data.EMPTY) {
                    setInputData(inputData)
                }

                addTag(tag)
            }.build()

        // Cancelling before enqueuing matters: the new request already carries the tag and would
        // otherwise be cancelled with the old ones.
        workManager.cancelAllWorkByTag(tag)
        workManager.enqueue(worker)
        return worker.id
    }

    override fun <WorkerClass : Class<out ListenableWorker>> enqueueOneTimeWorker(
        workerClass: WorkerClass,
        delay: Long,
        timeUnit: TimeUnit,
        inputData: Data
    ): UUID {
        val worker = OneTimeWorkRequest.Builder(workerClass)
            .apply {
                if (delay > 0) {
                    setInitialDelay(delay, timeUnit)
                }

                if (inputData != Data.EMPTY) {
                    setInputData(inputData)
                }
            }.build()

        workManager.enqueue(worker)
        return worker.id
    }

    override fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        periodicWork: PeriodicWorkRequest
    ): Operation {
        return workManager.enqueueUniquePeriodicWork(
            uniqueWorkName,
            existingPeriodicWorkPolicy,
            periodicWork)
    }

    /**
     * beginUniqueWork starts a one-step chain, and enqueue submits it under the unique name and
     * policy.
     */
    override fun enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        work: OneTimeWorkRequest
    ): Operation = workManager.beginUniqueWork(
        uniqueWorkName,
        existingWorkPolicy,
        work).enqueue()
}

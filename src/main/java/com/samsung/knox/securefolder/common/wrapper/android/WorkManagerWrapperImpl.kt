/*
 * Builds and enqueues WorkManager requests on a Koin-injected WorkManager. Both one-time methods
 * create a OneTimeWorkRequest from the worker class, apply delay and input only when they differ
 * from the defaults, and return the request id so callers can observe or cancel it. The tagged
 * variant also cancels all earlier work carrying the same tag. Cancellation, unique work and
 * periodic work pass straight through and return WorkManager's Operation.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import java.util.UUID
import java.util.concurrent.TimeUnit

import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.ListenableWorker
import androidx.work.Worker

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class WorkManagerWrapperImpl : KoinComponent, WorkManagerWrapper {
    private val workManager: WorkManager by inject()

    override fun <WorkerClass : Class<out ListenableWorker>> enqueueOneTimeWorker(
        workerClass: WorkerClass,
        delay: Long,
        timeUnit: TimeUnit,
        inputData: Data
    ): UUID {
        // run makes the builder the receiver, so the setters act on it and build() becomes the
        // block's result.
        val workRequest = OneTimeWorkRequest.Builder(workerClass).run {
            // A zero or negative delay keeps the builder's default of no initial delay; e.g. delay
            // 5 with TimeUnit.SECONDS holds the work back for at least five seconds after enqueue.
            if (delay > 0) {
                setInitialDelay(delay, timeUnit)
            }
            // Input equal to Data.EMPTY is not set, and the worker then gets the builder's empty
            // default.
            if (inputData != Data.EMPTY) {
                setInputData(inputData)
            }
            build()
        }

        // The id is fixed when the request is built, so it can be returned while enqueueing is
        // still asynchronous.
        workManager.enqueue(workRequest)
        return workRequest.id
    }

    override fun <WorkerClass : Class<out ListenableWorker>> enqueueOneTimeWorkerByTag(
        tag: String,
        workerClass: WorkerClass,
        delay: Long,
        timeUnit: TimeUnit,
        inputData: Data
    ): UUID {
        val workRequest = OneTimeWorkRequest.Builder(workerClass).run {
            if (delay > 0) {
                setInitialDelay(delay, timeUnit)
            }
            if (inputData != Data.EMPTY) {
                setInputData(inputData)
            }
            // The tag is what the cancellation below matches against.
            addTag(tag)
            build()
        }

        // Drop any work already queued under this tag before adding the new request
        workManager.cancelAllWorkByTag(tag)
        // Comes after the cancel call, so the new request is not among those cancelled.
        workManager.enqueue(workRequest)
        return workRequest.id
    }

    /**
     * Cancels only work enqueued under this unique name, and returns the Operation so callers can
     * wait on it.
     */
    override fun cancelUniqueWork(uniqueWorkName: String): Operation =
        workManager.cancelUniqueWork(uniqueWorkName)

    /**
     * Passes through unchanged; the name, policy and request go to WorkManager as given.
     */
    override fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        periodicWork: PeriodicWorkRequest
    ): Operation =
        workManager.enqueueUniquePeriodicWork(uniqueWorkName, existingPeriodicWorkPolicy, periodicWork)

    /**
     * Passes through unchanged; with the same name, the policy decides whether existing work is
     * kept, replaced or appended to.
     */
    override fun enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        work: OneTimeWorkRequest
    ): Operation =
        workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, work)
}

package com.samsung.knox.common.wrapper.android

import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * This interface is a wrapper for [androidx.work.WorkManager].
 */
interface WorkManagerWrapper {

    /**
     * Cancels the work with the given unique name.
     *
     * @param uniqueWorkName the unique name of the work to cancel
     * @return A [Operation] with the [Operation.state]
     */
    fun cancelUniqueWork(uniqueWorkName: String): Operation

    /**
     * Enqueue a one-time request for a [CoroutineWorker] with tag and given [inputData],
     * after cancelling all work with the same tag.
     *
     * @param workerClass The java class of the [CoroutineWorker] to run
     * @param delay The delay for the task to start
     * @param timeUnit The time unit of the delay
     * @param inputData The data to be passed to the worker
     * @param tag The tag that is attached to the worker
     * @return The id of created work request
     */
    fun <WorkerClass : Class<out ListenableWorker>> enqueueOneTimeWorkerByTag(
        tag: String,
        workerClass: WorkerClass,
        delay: Long = 0L,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        inputData: Data = Data.EMPTY,
    ): UUID

    /**
     * Enqueue a one-time request for a [CoroutineWorker] with given [inputData].
     *
     * @param workerClass The java class of the [CoroutineWorker] to run
     * @param delay The delay for the task to start
     * @param timeUnit The time unit of the delay
     * @param inputData The data to be passed to the worker
     * @return The id of the created work request
     */
    fun <WorkerClass : Class<out ListenableWorker>> enqueueOneTimeWorker(
        workerClass: WorkerClass,
        delay: Long = 0L,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        inputData: Data = Data.EMPTY
    ): UUID

    /**
     * Enqueue a uniquely named [PeriodicWorkRequest].
     *
     * @param uniqueWorkName The name of the work request for uniquely identifying the request
     * @param existingPeriodicWorkPolicy The policy to employ for an already-enqueued work
     * @param periodicWork The periodic work to be enqueued
     */
    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        periodicWork: PeriodicWorkRequest
    ): Operation

    /**
     * Enqueue a unique [OneTimeWorkRequest].
     *
     * @param uniqueWorkName The name of the work request for uniquely identifying the request
     * @param existingWorkPolicy The policy to employ for an already-enqueued work
     * @param work The [OneTimeWorkRequest] to be enqueued
     */
    fun enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        work: OneTimeWorkRequest
    ): Operation
}

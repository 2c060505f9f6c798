/*
 * Declares the WorkManager operations on offer: one-time enqueueing by worker class with optional
 * delay and input, a tagged variant, and unique one-time or periodic work with cancellation by
 * name.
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
import androidx.work.ListenableWorker
import androidx.work.Worker

interface WorkManagerWrapper {
    fun cancelUniqueWork(uniqueWorkName: String): Operation

    /**
     * The defaults mean no delay and no input; the returned UUID identifies the created request
     * for later observation or cancellation.
     */
    fun <WorkerClass : Class<out ListenableWorker>> enqueueOneTimeWorker(
        workerClass: WorkerClass,
        delay: Long = 0L,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        inputData: Data = Data.EMPTY
    ): UUID

    /**
     * Like enqueueOneTimeWorker, but the request carries the tag, and the implementation cancels
     * earlier work under that tag first.
     */
    fun <WorkerClass : Class<out ListenableWorker>> enqueueOneTimeWorkerByTag(
        tag: String,
        workerClass: WorkerClass,
        delay: Long = 0L,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        inputData: Data = Data.EMPTY
    ): UUID

    /**
     * The policy decides what happens when periodic work with this name already exists.
     */
    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        periodicWork: PeriodicWorkRequest
    ): Operation

    /**
     * The policy decides what happens when one-time work with this name already exists.
     */
    fun enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy,
        work: OneTimeWorkRequest
    ): Operation
}

/*
 * Runs one ScaWork inside WorkManager as a coroutine worker. The job is chosen from the request's
 * input data, and its start and end are logged to the provisioning history. The job's Result is
 * returned unchanged.
 */
package com.samsung.knox.securefolder.provisioning.scpm

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ScaWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params), KoinComponent {
    private val tag = "ScaWorker"
    private val history by inject<History>(named("provisioningHistory"))

    override suspend fun doWork(): Result {
        history.i(tag, "doWork() - start")
        val result = getScaWork().doWork()
        history.i(tag, "doWork() - end")
        return result
    }

    private fun getScaWork(): ScaWork {
        val jsonString = inputData.getString("ScaWork")
        // Missing or empty input selects All, which is the full register, initialize and configure
        // sequence. Any other value is parsed as JSON written by ScaWork.toData.
        return if (jsonString.isNullOrEmpty()) ScaWork.All else ScaWork.fromJson(jsonString)
    }
}

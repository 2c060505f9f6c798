/*
 * Turns two policy broadcasts into background ScaWorker jobs, and does so only when the enableSca
 * flag from ObneNo is set. The update-configuration action picks UpdateConfiguration or
 * UpdatePolicy work, based on whether a secure folder exists and whether this is the main user.
 * That work is queued without a delay argument. The clear-data action queues ClearData work with a
 * one-minute delay. Any other action is only logged.
 */
package com.samsung.knox.securefolder.provisioning.receiver

import android.content.Context
import android.content.Intent
import androidx.work.Data
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.WorkManagerWrapper
import com.samsung.knox.securefolder.provisioning.scpm.ScaWork
import com.samsung.knox.securefolder.provisioning.scpm.ScaWorker
import java.util.concurrent.TimeUnit
import org.koin.core.component.get

private const val ACTION_UPDATE_CONFIGURATION = "com.samsung.android.scpm.policy.UPDATE.securefolder-default-configuration"
private const val ACTION_CLEAR_DATA = "com.samsung.android.scpm.policy.CLEAR_DATA"

class ScaReceiver : AbstractBackgroundBroadcastReceiver("provisioningHistory") {

    /**
     * Computed on first read and then cached for the life of this receiver instance.
     */
    private val isSecureFolderExists: Boolean by lazy {
        get<PersonaManagerUtil>().isSecureFolderExists()
    }

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        if (!isEnableSca()) return
        val action = action

        if (action == ACTION_UPDATE_CONFIGURATION) {
            updateConfiguration()
        } else if (action == ACTION_CLEAR_DATA) {
            clearData()
        } else {
            history.w(tag, "onReceiveInternal() - unknown action[$action]")
        }
    }

    private fun updateConfiguration() {
        history.i(tag, "updateConfiguration()")
        // Without a secure folder, the configuration update always runs. With one, only the main
        // user gets it, and every other user gets the policy update instead.
        if (!isSecureFolderExists) {
            doWork(ScaWork.UpdateConfiguration.toData())
        } else {
            if (isMainUser) {
                doWork(ScaWork.UpdateConfiguration.toData())
            } else {
                doWork(ScaWork.UpdatePolicy.toData())
            }
        }
    }

    private fun clearData() {
        history.i(tag, "clearData()")
        get<WorkManagerWrapper>().enqueueOneTimeWorker(ScaWorker::class.java, 1L, TimeUnit.MINUTES, ScaWork.ClearData.toData())
    }

    private fun doWork(inputData: Data) {
        // Passes only the input data, so the delay and time unit come from the wrapper's own
        // defaults.
        get<WorkManagerWrapper>().enqueueOneTimeWorker(ScaWorker::class.java, inputData = inputData)
    }

    private fun isEnableSca(): Boolean {
        return get<ObneNo>().enableSca
    }
}

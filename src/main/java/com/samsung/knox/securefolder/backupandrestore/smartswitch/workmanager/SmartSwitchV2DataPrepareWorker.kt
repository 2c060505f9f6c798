/*
 * Answers Smart Switch's data-prepared request at once: doWork logs its start, sends a success
 * response with the Success code and returns success, with no preparation step and no failure
 * path.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.workmanager

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.backupandrestore.smartswitch.data.ActionResult
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchResultCode

// Reports to Smart Switch that the Secure Folder data is prepared.
class SmartSwitchV2DataPrepareWorker(
    context: Context,
    params: WorkerParameters,
) : SmartSwitchV2WorkerBase(context, params) {

    /**
     * This uses the same sendResponse of SmartSwitchV2WorkerBase as the backup worker, with its
     * own action string.
     */
    private fun sendSuccessResult() {
        sendResponse(
            action = "com.samsung.android.intent.action.RESPONSE_SFOLDER_DATA_PREPARED",
            result = ActionResult.SUCCESS,
            resultCode = SmartSwitchResultCode.Success
        )
    }

    override suspend fun doWork(): Result {
        history.i(tag, "doWork() - Start")
        // The response goes out before the worker reports its own result.
        sendSuccessResult()
        return Result.success()
    }
}

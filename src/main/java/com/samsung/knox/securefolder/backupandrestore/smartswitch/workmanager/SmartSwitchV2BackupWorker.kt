/*
 * Runs a Secure Folder backup for Smart Switch as a coroutine worker. doWork reads the save paths,
 * has each requested item's BackupWork write into the file-share helper's backup directory, moves
 * the result to the first save path, then sends the V2 backup response. The helper is built with
 * the sender version from the input data. A FileShareException ends the work as failure, and its
 * code is sent back in the response.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.workmanager

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.backupandrestore.smartswitch.data.ActionResult
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.FileShareException
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchFileShareHelper
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchResultCode
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchV2BackupWorker(
    context: Context,
    params: WorkerParameters,
) : SmartSwitchV2WorkerBase(context, params) {

    private val smartSwitchFileShareHelper: SmartSwitchFileShareHelper by inject {
        // The sender version comes from the work input, where it is stored as an Int; it
        // defaults to 0 when the key is absent, as in the restore worker.
        parametersOf(inputData.getInt("SF_SENDER_VERSION", 0))
    }

    private suspend fun backup() {
        // Items run one after another, and each BackupWork is resolved from Koin by using the item
        // string as its qualifier. All of them write into the same directory path.
        getBackupItems().forEach { item ->
            val backupWork = getKoin().get<BackupWork>(named(item))
            backupWork.startBackup(smartSwitchFileShareHelper.backupDataFileDirectory.absolutePath)
        }
    }

    private suspend fun moveBackupFileToSmartSwitch(savePathUriStringList: List<String>) {
        // Only the first save-path URI string is passed to the helper, and any later entries are
        // ignored.
        savePathUriStringList[0].let {
            smartSwitchFileShareHelper.moveToSmartSwitch(it)
        }
    }

    private fun sendFailureResult(resultCode: SmartSwitchResultCode) {
        sendResponse(
            action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_V2",
            result = ActionResult.FAILURE,
            resultCode = resultCode
        )
    }

    private fun sendSuccessResult() {
        sendResponse(
            action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_V2",
            result = ActionResult.SUCCESS,
            resultCode = SmartSwitchResultCode.Success
        )
    }

    override suspend fun doWork(): Result {
        history.i(tag, "doWork() - Start")

        try {
            val savePathUriStringList = getSavePathUriStringList()
            backup()
            moveBackupFileToSmartSwitch(savePathUriStringList)
            // The success response is sent inside also, after logging, so it goes out only once
            // backup and move have both returned without throwing.
            return Result.success().also {
                history.i(tag, "doWork() - success!")
                sendSuccessResult()
            }
        } catch (e: FileShareException) {
            history.e(tag, "doWork() - ${e.message}")
            sendFailureResult(e.errorCode)
            return Result.failure()
        } finally {
            // This runs on success, on caught failure and when another exception escapes, so the
            // backup directory is removed however doWork ends.
            smartSwitchFileShareHelper.deleteBackupDirectory()
        }
    }
}

/*
 * Restores Smart Switch v2 backup data into Secure Folder inside a WorkManager coroutine worker.
 * doWork hands the SAVE_PATH_URIS list to the file share helper to copy, then runs one RestoreWork
 * per backup item against the helper's backup directory. It then clears the restore flags and
 * broadcasts a success response. A FileShareException from any of these steps instead broadcasts
 * that exception's error code and fails the work. Either way, the backup directory is deleted
 * afterwards.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.workmanager

import android.content.Context
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.backupandrestore.smartswitch.data.ActionResult
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.FileShareException
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchFileShareHelper
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchResultCode
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWork
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * A Worker class that handles v2 restore operation.
 */
class SmartSwitchV2RestoreWorker(context: Context, workerParameters: WorkerParameters) :
    SmartSwitchV2WorkerBase(context, workerParameters) {

    private val smartSwitchUtil: SmartSwitchUtil by inject()
    /**
     * Built lazily with the sender version from input data, which defaults to 0 when absent; the
     * same instance supplies the copy step, the restore path and the final deletion.
     */
    private val smartSwitchFileShareHelper: SmartSwitchFileShareHelper by inject {
        parametersOf(inputData.getInt("SF_SENDER_VERSION", 0))
    }

    private suspend fun copyBackupDataToSecureFolder() {
        smartSwitchFileShareHelper.copyToSecureFolder(getSavePathUriStringList())
    }

    private suspend fun restore() {
        getBackupItems().forEach { backupItem ->
            val restoreWork = get<RestoreWork>(named(backupItem)) {
                parametersOf(smartSwitchFileShareHelper.backupDataFileDirectory.absolutePath)
            }
            restoreWork.startRestore()
        }
    }

    private fun sendFailureResult(resultCode: SmartSwitchResultCode) {
        sendResponse(
            "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER_V2",
            ActionResult.FAILURE,
            resultCode
        )
    }

    private fun sendSuccessResult() {
        sendResponse(
            "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER_V2",
            ActionResult.SUCCESS,
            SmartSwitchResultCode.Success
        )
    }

    /**
     * Both flags are cleared only after every item has been restored; a failure path leaves them
     * unchanged.
     */
    private fun updateBackupRestoreStatus() {
        smartSwitchUtil.setRestoreInProgress(false)
        smartSwitchUtil.setRestoreDataPresent(false)
    }

    override suspend fun doWork(): Result {
        history.i(tag, "doWork() - Start")
        return try {
            copyBackupDataToSecureFolder()
            restore()
            history.i(tag, "doWork() - success!")
            updateBackupRestoreStatus()
            sendSuccessResult()
            Result.success()
        } catch (fileShareException: FileShareException) {
            history.e(tag, "doWork() - ${fileShareException.message}")
            sendFailureResult(fileShareException.errorCode)
            Result.failure()
        } finally {
            smartSwitchFileShareHelper.deleteBackupDirectory()
        }
    }
}

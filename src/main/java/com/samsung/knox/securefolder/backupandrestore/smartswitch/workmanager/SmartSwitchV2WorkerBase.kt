/*
 * Base for v2 Smart Switch workers that reads request extras from WorkManager input data and
 * reports results back by broadcast. sendResponse builds an intent addressed to the easyMover
 * package and sends it to the user from SOURCE_USER_ID under a permission. The intent echoes
 * SOURCE and EXPORT_SESSION_TIME when present, plus the result and error code. Subclasses read the
 * item list with getBackupItems, which falls back to an empty list. They read the save paths with
 * getSavePathUriStringList, which throws FileShareException with TransferFail when the array is
 * missing.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.workmanager

import android.content.Context
import android.content.Intent
import android.os.UserHandle
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.backupandrestore.smartswitch.data.ActionResult
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.FileShareException
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchResultCode
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The base Worker class for v2 operation.
 */
abstract class SmartSwitchV2WorkerBase(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters), KoinComponent {
    private val context = context
    val tag: String = javaClass.simpleName
    val history: History by inject(named("backupRestoreHistory"))
    private val userHandleWrapper: UserHandleWrapper by inject()

    private fun createResponseIntent(
        action: String,
        result: ActionResult,
        resultCode: SmartSwitchResultCode
    ) = get<Intent>().apply {
        this.action = action
        `package` = "com.sec.android.easyMover"
        inputData.getString("SOURCE")
            ?.let { putExtra("SOURCE", it) }
        inputData.getString("EXPORT_SESSION_TIME")
            ?.let { putExtra("EXPORT_SESSION_TIME", it) }
        putExtra("RESULT", result.value)
        putExtra("ERR_CODE", resultCode.resultCode)
    }.also {
        history.i(
            tag,
            "createResponseIntent() - [action: ${it.action}, package: ${it.`package`}, extras: ${
                it.extras!!.keySet().joinToString()
            }]"
        )
    }

    /**
     * The user id defaults to 0 when SOURCE_USER_ID is missing. The semOf result is
     * force-unwrapped, so a null result throws NullPointerException rather than
     * FileShareException.
     */
    private fun getUserHandler(): UserHandle = userHandleWrapper.semOf(
        inputData.getInt("SOURCE_USER_ID", 0)
    )!!.also {
        history.i(tag, "getUserHandler() - [userId: ${userHandleWrapper.semGetIdentifier(it)}]")
    }

    fun getBackupItems(): List<String> = inputData.getStringArray("EXTRA_BACKUP_ITEM")?.toList()
        ?.also {
            history.i(tag, "getBackupItems() - backupItems[${it.lineToString()}]")
        } ?: listOf<String>().also {
        history.w(tag, "getBackupItems() - backup item is null!")
    }

    /**
     * A missing array is raised as FileShareException, so the restore worker's catch reports
     * TransferFail for it instead of crashing.
     */
    fun getSavePathUriStringList(): List<String> =
        inputData.getStringArray("SAVE_PATH_URIS")?.toList()
            ?: throw FileShareException(
                SmartSwitchResultCode.TransferFail,
                "getSavePathUriStringList() - savePathUriStringList is null!"
            )

    fun sendResponse(action: String, result: ActionResult, resultCode: SmartSwitchResultCode) {
        context.sendBroadcastAsUser(
            createResponseIntent(action, result, resultCode),
            getUserHandler(),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
        history.i(tag, "sendResponse()")
    }
}

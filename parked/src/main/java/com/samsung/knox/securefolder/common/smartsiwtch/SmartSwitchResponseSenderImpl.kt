/*
 * Answers backup and restore requests by broadcasting intents to the com.sec.android.easyMover
 * package. Each public method gets an Intent from Koin, sets an action and, for most, a RESULT
 * code (0 on success paths, 1 on failures, 2 on setup cancel). It then hands the intent to
 * sendBroadcast, which stamps the request's fields and sends it to the handle from semOf(0) under
 * the SS_ACCESS receiver permission. A line is written to the backup/restore history afterwards.
 * The progress reply alone skips sendBroadcast, because it has no request to read.
 */
package com.samsung.knox.securefolder.common.smartsiwtch

import android.content.Context
import android.content.Intent

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchResponseSenderImpl : KoinComponent, SmartSwitchResponseSender {
    private val tag = SmartSwitchResponseSenderImpl::class.java.simpleName
    /**
     * Koin resolves context, history and userHandleWrapper lazily, on first use, so the Koin graph
     * must provide them before any send method runs.
     */
    private val context: Context by inject()
    /**
     * The named qualifier selects the History bound as backupRestoreHistory, the same one the V2
     * sender injects.
     */
    private val history: History by inject(named("backupRestoreHistory"))
    private val userHandleWrapper: UserHandleWrapper by inject()

    /**
     * Shared tail of every request-bound reply: it limits delivery to one package, copies the
     * request's session key, encoded code and data size onto the intent, then broadcasts. It
     * changes the caller's intent in place, so extras set earlier survive unless one of these keys
     * overwrites them.
     */
    private fun sendBroadcast(intent: Intent, smartSwitchRequest: SmartSwitchRequest) {

        intent.setPackage("com.sec.android.easyMover")
        // Keep an error code already set by the caller
        if (!intent.hasExtra("ERR_CODE")) {
            intent.putExtra("ERR_CODE", 0)
        }
        intent.putExtra("SOURCE", "SmartSwitch")
        intent.putExtra("SESSION_KEY", smartSwitchRequest.sessionKey)
        intent.putExtra("ENCODED_CODE", smartSwitchRequest.encodedCode)
        intent.putExtra("DATA_SIZE", smartSwitchRequest.dataSize)

        // Only receivers holding the SS_ACCESS permission get the broadcast, and it is sent to the
        // handle semOf(0) returns, a fixed id whatever the request contains.
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(0),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
    }
    /**
     * Backup failure reply: RESULT 1 and ERR_CODE 1, and the error code survives sendBroadcast's
     * default of 0.
     */
    override fun sendBackupFailed(smartSwitchRequest: SmartSwitchRequest) {
        val backupResponseIntent = get<Intent>()
        backupResponseIntent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER"
        backupResponseIntent.putExtra("RESULT", 1)
        backupResponseIntent.putExtra("ERR_CODE", 1)
        sendBroadcast(backupResponseIntent, smartSwitchRequest)
        // History is written only after the broadcast call returns, so a send that throws leaves
        // no entry.
        history.i(tag, "sendBackupFailed()")
    }

    /**
     * Both setup replies use one action and differ only in RESULT: 2 here for cancel, 0 in
     * sendBackupSetupSuccess; ERR_CODE defaults to 0.
     */
    override fun sendBackupSetupCancelled(smartSwitchRequest: SmartSwitchRequest) {
        val backupSetupResponseIntent = get<Intent>()
        backupSetupResponseIntent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP"
        backupSetupResponseIntent.putExtra("RESULT", 2)
        sendBroadcast(backupSetupResponseIntent, smartSwitchRequest)
        history.i(tag, "sendBackupSetupCancelled()")
    }

    override fun sendBackupSetupSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val backupSetupResponseIntent = get<Intent>()
        backupSetupResponseIntent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP"
        backupSetupResponseIntent.putExtra("RESULT", 0)
        sendBroadcast(backupSetupResponseIntent, smartSwitchRequest)
        history.i(tag, "sendBackupSetupSuccess()")
    }

    /**
     * Same action as sendBackupFailed but with RESULT 0; ERR_CODE defaults to 0.
     */
    override fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val backupResponseIntent = get<Intent>()
        backupResponseIntent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER"
        backupResponseIntent.putExtra("RESULT", 0)
        sendBroadcast(backupResponseIntent, smartSwitchRequest)
        history.i(tag, "sendBackupSuccess()")
    }

    /**
     * Reports on the progress action whether the folder exists, through IsSecureFolderCreated,
     * with no RESULT; because it goes through sendBroadcast, it also carries the session extras
     * and ERR_CODE 0, unlike sendMoveProgress.
     */
    override fun sendExistSecureFolderForRestore(smartSwitchRequest: SmartSwitchRequest, status: Boolean) {
        val progressRestoreIntent = get<Intent>()
        progressRestoreIntent.setPackage("com.sec.android.easyMover")
        progressRestoreIntent.action = "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER"
        progressRestoreIntent.putExtra("IsSecureFolderCreated", status)
        sendBroadcast(progressRestoreIntent, smartSwitchRequest)
        history.i(tag, "sendExistSecureFolderForRestore($status)")
    }

    /**
     * Restore failure reply; sendBroadcast sets the package and SOURCE again to the same values,
     * and its check keeps ERR_CODE 1.
     */
    override fun sendMoveFailed(smartSwitchRequest: SmartSwitchRequest) {
        val moveFailedIntent = get<Intent>()
        moveFailedIntent.setPackage("com.sec.android.easyMover")
        moveFailedIntent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER"
        moveFailedIntent.putExtra("RESULT", 1)
        moveFailedIntent.putExtra("ERR_CODE", 1)
        moveFailedIntent.putExtra("SOURCE", "SmartSwitch")
        sendBroadcast(moveFailedIntent, smartSwitchRequest)
        history.i(tag, "sendMoveFailed()")
    }

    /**
     * Progress reply with only the two counts, e.g. 3 processed of 10 total; it broadcasts
     * directly, so no ERR_CODE, SOURCE or session extras are added, and nothing checks
     * processedItems against totalItems.
     */
    override fun sendMoveProgress(processedItems: Int, totalItems: Int) {

        val progressRestoreIntent = get<Intent>()
        progressRestoreIntent.setPackage("com.sec.android.easyMover")
        progressRestoreIntent.action = "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER"
        progressRestoreIntent.putExtra("PROCESSED_ITEMS", processedItems)
        progressRestoreIntent.putExtra("TOTAL_ITEMS", totalItems)

        context.sendBroadcastAsUser(
            progressRestoreIntent,
            userHandleWrapper.semOf(0),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
        history.i(tag, "sendMoveProgress()")
    }

    /**
     * Restore success reply: RESULT and ERR_CODE are both 0.
     */
    override fun sendMoveSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val moveSuccessIntent = get<Intent>()
        moveSuccessIntent.setPackage("com.sec.android.easyMover")
        moveSuccessIntent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER"
        moveSuccessIntent.putExtra("RESULT", 0)
        moveSuccessIntent.putExtra("ERR_CODE", 0)
        moveSuccessIntent.putExtra("SOURCE", "SmartSwitch")

        sendBroadcast(moveSuccessIntent, smartSwitchRequest)
        history.i(tag, "sendMoveSuccess()")
    }
}

/*
 * Builds Intents for Secure Folder backup, setup, cancel and restore events, broadcasts them to
 * the com.sec.android.easyMover package, and logs each send to the backup-restore History.
 * Response methods set an action and a RESULT code, then pass the Intent to sendBroadcast. That
 * helper fills in a default ERR_CODE and copies the session fields from the SmartSwitchRequest.
 * The two progress methods send their Intent directly and carry only item counts. Every broadcast
 * goes to the handle from semOf(0) under the SS_ACCESS permission.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchResponseSenderImpl : KoinComponent, SmartSwitchResponseSender {

    private val context: Context by inject()

    /**
     * Each public method logs its own name here only after its broadcast call returns.
     */
    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val tag = javaClass.simpleName

    /**
     * ERR_CODE is left unset, so sendBroadcast fills in 0.
     */
    override fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent: Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER"
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupSuccess()")
    }

    /**
     * ERR_CODE 1 is set before the helper runs, so the helper's hasExtra check keeps it instead of
     * writing the default 0.
     */
    override fun sendBackupFailed(smartSwitchRequest: SmartSwitchRequest) {
        val intent: Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER"
        intent.putExtra("RESULT", 1)
        intent.putExtra("ERR_CODE", 1)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupFailed()")
    }

    /**
     * Skips sendBroadcast, so this Intent carries no SESSION_KEY, ENCODED_CODE, DATA_SIZE, SOURCE
     * or ERR_CODE extras. The progress and total values are passed on unchecked.
     */
    override fun sendBackupProgress(progress: Int, total: Int) {
        val intent: Intent = get()
        intent.setPackage("com.sec.android.easyMover")
        intent.action = "com.samsung.android.intent.action.PROGRESS_BACKUP_SFOLDER"
        intent.putExtra("PROCESSED_ITEMS", progress)
        intent.putExtra("TOTAL_ITEMS", total)
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(0),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
        history.i(tag, "sendBackupProgress()")
    }

    /**
     * Uses the same setup action as sendBackupSetupCancelled, which differs only in sending RESULT
     * 2 instead of 0.
     */
    override fun sendBackupSetupSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent: Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP"
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupSetupSuccess()")
    }

    override fun sendBackupSetupCancelled(smartSwitchRequest: SmartSwitchRequest) {
        val intent: Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP"
        intent.putExtra("RESULT", 2)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupSetupCancelled()")
    }

    /**
     * Uses the RESPONSE_CANCEL_SFOLDER_SETUP action rather than a backup action, with RESULT 0 and
     * the default ERR_CODE 0.
     */
    override fun sendBackupCancelled(smartSwitchRequest: SmartSwitchRequest) {
        val intent: Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_CANCEL_SFOLDER_SETUP"
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupCancelled()")
    }

    /**
     * It uses the restore progress action but goes through sendBroadcast. Unlike sendMoveProgress,
     * it therefore also carries the session extras, SOURCE and ERR_CODE 0 beside the
     * IsSecureFolderCreated flag.
     */
    override fun sendExistSecureFolderForRestore(
        smartSwitchRequest: SmartSwitchRequest,
        existSecureFolder: Boolean
    ) {
        val intent: Intent = get()
        intent.setPackage("com.sec.android.easyMover")
        intent.action = "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER"
        intent.putExtra("IsSecureFolderCreated", existSecureFolder)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendExistSecureFolderForRestore($existSecureFolder)")
    }

    /**
     * ERR_CODE 0 is preset, so the helper's default does not apply. The helper writes SOURCE again
     * with the same value.
     */
    override fun sendMoveSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent: Intent = get()
        intent.setPackage("com.sec.android.easyMover")
        intent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER"
        intent.putExtra("RESULT", 0)
        intent.putExtra("ERR_CODE", 0)
        intent.putExtra("SOURCE", "SmartSwitch")
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendMoveSuccess()")
    }

    /**
     * Same shape as sendMoveSuccess, with RESULT and ERR_CODE both set to 1.
     */
    override fun sendMoveFailed(smartSwitchRequest: SmartSwitchRequest) {
        val intent: Intent = get()
        intent.setPackage("com.sec.android.easyMover")
        intent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER"
        intent.putExtra("RESULT", 1)
        intent.putExtra("ERR_CODE", 1)
        intent.putExtra("SOURCE", "SmartSwitch")
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendMoveFailed()")
    }

    /**
     * Same direct path as sendBackupProgress, differing only in the restore progress action.
     */
    override fun sendMoveProgress(progress: Int, total: Int) {
        val intent: Intent = get()
        intent.setPackage("com.sec.android.easyMover")
        intent.action = "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER"
        intent.putExtra("PROCESSED_ITEMS", progress)
        intent.putExtra("TOTAL_ITEMS", total)
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(0),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
        history.i(tag, "sendMoveProgress()")
    }

    // Adds the Smart Switch session extras and broadcasts to user 0 under the SS_ACCESS permission
    private fun sendBroadcast(intent: Intent, smartSwitchRequest: SmartSwitchRequest) {
        intent.setPackage("com.sec.android.easyMover")
        // A caller's ERR_CODE survives, for example 1 from sendMoveFailed. Otherwise 0 is added.
        if (!intent.hasExtra("ERR_CODE")) intent.putExtra("ERR_CODE", 0)
        intent.putExtra("SOURCE", "SmartSwitch")
        // These three values are copied unchanged from the request on every response, so each
        // response carries the fields of the request it is given.
        intent.putExtra("SESSION_KEY", smartSwitchRequest.sessionKey)
        intent.putExtra("ENCODED_CODE", smartSwitchRequest.encodedCode)
        intent.putExtra("DATA_SIZE", smartSwitchRequest.dataSize)
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(0),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
    }
}

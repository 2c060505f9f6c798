/*
 * Reports backup and restore results to the Smart Switch package as permission-protected
 * broadcasts sent to the main user. Each public method takes an Intent from Koin, sets the action
 * and a RESULT or status extra, and then passes it to sendBroadcast(). sendBroadcast() adds the
 * package, an ERR_CODE default, SOURCE, and the request's session key, encoded code and data size.
 * sendMoveProgress() is the exception and sends its Intent directly. Every send is then recorded
 * in the backup/restore history log.
 */
package com.samsung.knox.securefolder.common.smartswitch

import android.content.Context
import android.content.Intent
import android.os.UserHandle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class SmartSwitchResponseSenderImpl : KoinComponent, SmartSwitchResponseSender {

    private val tag = SmartSwitchResponseSenderImpl::class.java.simpleName
    private val context by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }
    private val history by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(qualifier = named("backupRestoreHistory"))
    }
    /**
     * Resolved once on first use; every broadcast from this class targets this user.
     */
    private val mainUserHandle: UserHandle by lazy { getKoin().get<UserManagerWrapper>().mainUserHandle }

    /**
     * Shared tail for request-bound responses: it fills in the common extras and sends the
     * broadcast, so callers only set the action and their own result extras.
     */
    private fun sendBroadcast(intent: Intent, smartSwitchRequest: SmartSwitchRequest) {
        intent.setPackage("com.sec.android.easyMover")
        // keep an error code already set by the caller
        if (!intent.hasExtra("ERR_CODE")) {
            intent.putExtra("ERR_CODE", 0)
        }
        // Always overwrites SOURCE, so a SOURCE that a caller put beforehand is replaced with the
        // same value.
        intent.putExtra("SOURCE", "SmartSwitch")
        intent.putExtra("SESSION_KEY", smartSwitchRequest.sessionKey)
        intent.putExtra("ENCODED_CODE", smartSwitchRequest.encodedCode)
        intent.putExtra("DATA_SIZE", smartSwitchRequest.dataSize)
        // Only receivers that hold this permission get the broadcast.
        context.sendBroadcastAsUser(intent, mainUserHandle,
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS")
    }

    override fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent = get<Intent>()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER"
        // RESULT codes used here: 0 for success, 1 for failure, and 2 for setup cancelled.
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupSuccess()")
    }

    override fun sendBackupFailed(smartSwitchRequest: SmartSwitchRequest) {
        val intent = get<Intent>()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER"
        intent.putExtra("RESULT", 1)
        // Set before sendBroadcast() so its default of 0 does not apply; failures therefore carry
        // ERR_CODE 1.
        intent.putExtra("ERR_CODE", 1)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupFailed()")
    }

    override fun sendBackupSetupSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent = get<Intent>()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP"
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupSetupSuccess()")
    }

    override fun sendBackupSetupCancelled(smartSwitchRequest: SmartSwitchRequest) {
        val intent = get<Intent>()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP"
        intent.putExtra("RESULT", 2)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupSetupCancelled()")
    }

    override fun sendExistSecureFolderForRestore(
        smartSwitchRequest: SmartSwitchRequest,
        existSecureFolder: Boolean
    ) {
        val intent = get<Intent>()
        intent.setPackage("com.sec.android.easyMover")
        // Shares its action with sendMoveProgress(), but it goes through sendBroadcast(), so it
        // also carries the request extras and ERR_CODE 0.
        intent.action = "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER"
        intent.putExtra("IsSecureFolderCreated", existSecureFolder)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendExistSecureFolderForRestore($existSecureFolder)")
    }

    override fun sendMoveSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent = get<Intent>()
        intent.setPackage("com.sec.android.easyMover")
        intent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER"
        intent.putExtra("RESULT", 0)
        intent.putExtra("ERR_CODE", 0)
        intent.putExtra("SOURCE", "SmartSwitch")
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendMoveSuccess()")
    }

    override fun sendMoveFailed(smartSwitchRequest: SmartSwitchRequest) {
        val intent = get<Intent>()
        intent.setPackage("com.sec.android.easyMover")
        intent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER"
        intent.putExtra("RESULT", 1)
        intent.putExtra("ERR_CODE", 1)
        intent.putExtra("SOURCE", "SmartSwitch")
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendMoveFailed()")
    }

    /**
     * Sends the broadcast directly rather than through sendBroadcast(), so the Intent carries only
     * the two counts, with no ERR_CODE, SOURCE, session key or data size.
     */
    override fun sendMoveProgress(progress: Int, total: Int) {
        val intent = get<Intent>()
        intent.setPackage("com.sec.android.easyMover")
        intent.action = "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER"
        intent.putExtra("PROCESSED_ITEMS", progress)
        intent.putExtra("TOTAL_ITEMS", total)
        context.sendBroadcastAsUser(
            intent, mainUserHandle,
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
        history.i(tag, "sendMoveProgress()")
    }

}

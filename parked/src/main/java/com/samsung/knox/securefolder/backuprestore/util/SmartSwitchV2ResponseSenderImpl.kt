/*
 * Sends Secure Folder backup, restore, data-prepared and container-creation results back to a
 * fixed receiver package as broadcast intents. Each public method takes an Intent from Koin, sets
 * a response action and a RESULT code, and passes it to sendBroadcast. sendBroadcast stamps the
 * target package and the request's source and session time, then sends it to the request's source
 * user. Every send is then logged to the backup-restore history with the method's name.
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

class SmartSwitchV2ResponseSenderImpl : KoinComponent, SmartSwitchV2ResponseSender {

    private val tag = this.javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val userHandleWrapper: UserHandleWrapper by inject()

    override fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent : Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_V2"
        // RESULT 0 means success, while the failure responses send 1 together with an ERR_CODE.
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupSuccess()")
    }

    override fun sendBackupFailed(smartSwitchRequest: SmartSwitchRequest) {
        val intent : Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_V2"
        intent.putExtra("RESULT", 1)
        // ERR_CODE is the same value 1 for every failure, so the receiver cannot tell causes apart
        // from this extra.
        intent.putExtra("ERR_CODE", 1)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendBackupFailed()")
    }

    override fun sendDataPreparedResponse(smartSwitchRequest: SmartSwitchRequest) {
        val intent : Intent = get()
        // The data-prepared response has only a success variant; no method here reports a failed
        // preparation.
        intent.action = "com.samsung.android.intent.action.RESPONSE_SFOLDER_DATA_PREPARED"
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendDataPreparedResponse()")
    }

    override fun sendRestoreSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent : Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER_V2"
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendRestoreSuccess()")
    }

    override fun sendRestoreFailed(smartSwitchRequest: SmartSwitchRequest) {
        val intent : Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER_V2"
        intent.putExtra("RESULT", 1)
        intent.putExtra("ERR_CODE", 1)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendRestoreFailed()")
    }

    override fun sendContainerCreationSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent : Intent = get()
        intent.action = "com.samsung.android.intent.action.RESPONSE_CREATE_SFOLDER"
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendContainerCreationSuccess()")
    }

    /**
     * Adds the routing and session extras shared by all responses, so callers must set only the
     * action and result before calling.
     */
    private fun sendBroadcast(intent: Intent, smartSwitchRequest: SmartSwitchRequest) {
        intent.setPackage("com.sec.android.easyMover")
        intent.putExtra("SOURCE", smartSwitchRequest.source)
        // Echoing the request's source and session time lets the receiver match this response to
        // the request it sent.
        intent.putExtra("EXPORT_SESSION_TIME", smartSwitchRequest.sessionTime)
        // Delivered as the request's source user, and only receivers holding the SS_ACCESS
        // permission can get it.
        context.sendBroadcastAsUser(intent, userHandleWrapper.semOf(smartSwitchRequest.sourceUserId), "com.samsung.knox.securefolder.backuprestore.SS_ACCESS")
    }

}

/*
 * Broadcasts version-two success replies to com.sec.android.easyMover. Each method gets an Intent
 * from Koin, sets its action and RESULT 0, passes it to sendBroadcast, then logs to the
 * backup/restore history. Unlike the first-version sender, these replies carry the request's own
 * source and session time instead of session key, encoded code, data size and ERR_CODE. They are
 * also sent to the user the request names.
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

class SmartSwitchV2ResponseSenderImpl : SmartSwitchV2ResponseSender, KoinComponent {
    private val tag = SmartSwitchV2ResponseSenderImpl::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val userHandleWrapper: UserHandleWrapper by inject()
    /**
     * Takes SOURCE from the request rather than a fixed string and adds EXPORT_SESSION_TIME;
     * delivery is limited to one package and to receivers holding SS_ACCESS.
     */
    private fun sendBroadcast(intent: Intent, smartSwitchRequest: SmartSwitchRequest) {

        intent.setPackage("com.sec.android.easyMover")
        intent.putExtra("SOURCE", smartSwitchRequest.source)
        intent.putExtra("EXPORT_SESSION_TIME", smartSwitchRequest.sessionTime)

        // The target handle comes from semOf(sourceUserId), so the reply goes to the user recorded
        // in the request instead of the fixed id 0 used by the first-version sender.
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(smartSwitchRequest.sourceUserId),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
    }
    /**
     * No failure reply exists in this version; every method here reports RESULT 0.
     */
    override fun sendBackupSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val backupResponseIntent = get<Intent>()
        backupResponseIntent.action = "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_V2"
        backupResponseIntent.putExtra("RESULT", 0)
        sendBroadcast(backupResponseIntent, smartSwitchRequest)
        history.i(tag, "sendBackupSuccess()")
    }

    override fun sendContainerCreationSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val containerCreationResponseIntent = get<Intent>()
        containerCreationResponseIntent.action = "com.samsung.android.intent.action.RESPONSE_CREATE_SFOLDER"
        containerCreationResponseIntent.putExtra("RESULT", 0)
        sendBroadcast(containerCreationResponseIntent, smartSwitchRequest)
        history.i(tag, "sendContainerCreationSuccess()")
    }

    override fun sendDataPreparedResponse(smartSwitchRequest: SmartSwitchRequest) {
        val dataPreparedResponseIntent = get<Intent>()
        dataPreparedResponseIntent.action = "com.samsung.android.intent.action.RESPONSE_SFOLDER_DATA_PREPARED"
        dataPreparedResponseIntent.putExtra("RESULT", 0)
        sendBroadcast(dataPreparedResponseIntent, smartSwitchRequest)
        history.i(tag, "sendDataPreparedResponse()")
    }

    override fun sendRestoreSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val restoreSuccessIntent = get<Intent>()
        restoreSuccessIntent.action = "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER_V2"
        restoreSuccessIntent.putExtra("RESULT", 0)
        sendBroadcast(restoreSuccessIntent, smartSwitchRequest)
        history.i(tag, "sendRestoreSuccess()")
    }
}

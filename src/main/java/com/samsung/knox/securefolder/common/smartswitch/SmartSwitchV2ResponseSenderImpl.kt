/*
 * Sends a broadcast to the easyMover package saying a container was created, then writes a line to
 * the backup-restore history. The public method sets the action and result on an injected Intent.
 * The shared private sender then adds the target package and the request's source and session
 * time, and sends it as the requesting user. The history entry is written only after the broadcast
 * call returns.
 */
package com.samsung.knox.securefolder.common.smartswitch

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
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
     * Setting the package limits delivery to that one app. The permission string further limits
     * receivers to those holding it. The broadcast goes to the user that semOf builds from the
     * request's sourceUserId.
     */
    private fun sendBroadcast(intent: Intent, smartSwitchRequest: SmartSwitchRequest) {
        intent.setPackage("com.sec.android.easyMover")
        intent.putExtra("SOURCE", smartSwitchRequest.source)
        intent.putExtra("EXPORT_SESSION_TIME", smartSwitchRequest.sessionTime)
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(smartSwitchRequest.sourceUserId),
            "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"
        )
    }

    override fun sendContainerCreationSuccess(smartSwitchRequest: SmartSwitchRequest) {
        val intent = get<Intent>()
        intent.action = "com.samsung.android.intent.action.RESPONSE_CREATE_SFOLDER"
        intent.putExtra("RESULT", 0)
        sendBroadcast(intent, smartSwitchRequest)
        history.i(tag, "sendContainerCreationSuccess()")
    }
}

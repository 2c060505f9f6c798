/*
 * Handles the Bixby request to create Secure Folder. If PersonaManagerUtil reports that no Secure
 * Folder exists, it launches SwitchActivity with the create-folder action, and in either case it
 * answers the callback. Context, PersonaManagerUtil and History are taken lazily from the global
 * Koin context.
 */
package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import com.samsung.android.sdk.bixby2.action.ResponseCallback
import org.json.JSONObject

class WelnetixSecureFolderCreateAction : WelnetixAction, KoinComponent {

    private val tag = WelnetixSecureFolderCreateAction::class.java.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }

    private val context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }

    private val personaManagerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PersonaManagerUtil>()
    }

    override fun getKoin(): Koin = GlobalContext.get()

    override fun performAction(responseCallback: ResponseCallback) {
        history.d(tag, "performAction()")
        if (getResultAction() == "true") {
            createSecureFolder()
        }
        // The reply is always result 0, whether or not creation was started, so the caller cannot
        // tell the two cases apart from this response.
        responseCallback.onComplete((getKoin().get<JSONObject>()).put("result", 0).toString())
    }

    private fun existSecureFolder(): Boolean {
        return personaManagerUtil.isSecureFolderExists()
    }

    // Creation is only started when no Secure Folder exists yet
    private fun getResultAction(): String {
        // The decision is returned as the string "true" or "false", and performAction compares it
        // by string equality.
        return if (!existSecureFolder()) "true" else "false"
    }

    private fun createSecureFolder() {
        history.d(tag, "createSecureFolder()")
        // FLAG_ACTIVITY_NEW_TASK is set because the launch goes through the Koin-provided Context,
        // which need not be an Activity. The initiator extra marks the setup as a general start.
        val intent = (getKoin().get<Intent>()).setComponent(ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.provisioning.switcher.view.SwitchActivity"))
                .setAction("com.sec.knox.securefolder.CREATE_SECURE_FOLDER").putExtra("initiator", SetupInitiator.GENERAL.initiator)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import bf.e0_2
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import l6.ResponseCallback
import org.json.JSONObject
import q6.ResponseSender
import xi.a_2

class WelnetixSecureFolderCreateAction : WelnetixAction, a_2 {

    private val tag = WelnetixSecureFolderCreateAction::class.java.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(History::class, k7.b_2.K("applicationHistory"), null) as History
    }

    private val context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(Context::class, null, null) as Context
    }

    private val personaManagerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(PersonaManagerUtil::class, null, null) as PersonaManagerUtil
    }

    override fun getKoin(): wi.a_2 {
        return e0_2.x()
    }

    /**
     * The callback must be a ResponseSender or the cast throws ClassCastException. The reply is
     * always {"result":0}, whether or not creation was started.
     */
    override fun performAction(responseCallback: ResponseCallback) {
        history.d(tag, "performAction()")
        if (getResultAction() == "true") {
            createSecureFolder()
        }
        (responseCallback as ResponseSender).send((getKoin().c.d.a(JSONObject::class, null, null) as JSONObject).put("result", 0).toString())
    }

    private fun existSecureFolder(): Boolean {
        return personaManagerUtil.isSecureFolderExists()
    }

    // Creation is only started when no Secure Folder exists yet
    private fun getResultAction(): String {
        return if (!existSecureFolder()) "true" else "false"
    }

    private fun createSecureFolder() {
        history.d(tag, "createSecureFolder()")
        // The Context resolved from Koin need not be an Activity. Without FLAG_ACTIVITY_NEW_TASK,
        // startActivity from a non-Activity context throws AndroidRuntimeException.
        val intent = (getKoin().c.d.a(Intent::class, null, null) as Intent).setComponent(ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.provisioning.switcher.view.SwitchActivity"))
                .setAction("com.sec.knox.securefolder.CREATE_SECURE_FOLDER").putExtra("initiator", SetupInitiator.GENERAL.initiator)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // startActivity does not wait for setup, so the reply is sent while creation is still in
        // progress.
        context.startActivity(intent)
    }
}

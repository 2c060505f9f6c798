package com.samsung.knox.securefolder.switcher.welnetix

import android.content.Context
import android.content.Intent
import com.samsung.android.sdk.bixby2.action.ResponseCallback
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.SetupInitiator
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Process an action to create Secure folder request by Welnetix.
 */
class WelnetixSecureFolderCreateAction: WelnetixAction, KoinComponent {
    private val tag = this.javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val context: Context by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun performAction(responseCallback: ResponseCallback) {

        history.d(tag, "performAction()")

        // Setup is launched only when no Secure Folder exists yet; if one exists, nothing is
        // started.
        if (resultAction == WelnetixActionConst.VALUE_SUCCESS) {
            createSecureFolder()
        }

        // Welnetix always gets the same response, result 0, whether or not setup was launched.
        val result = get<JSONObject>()
        result.put(WelnetixActionConst.EXTRA_RESULT, 0) //send 0 data to send success response to Welnetix
        responseCallback.onComplete(result.toString())
    }

    /**
     * returns access result for creating Secure folder.
     *
     * @return "true" if no Secure Folder exists yet,
     * otherwise "false".
     */
    private val resultAction: String
        get() = if (existSecureFolder()) WelnetixActionConst.VALUE_FAILURE else WelnetixActionConst.VALUE_SUCCESS

    private fun createSecureFolder() {
        history.d(tag, "createSecureFolder()")
        val intent = get<Intent>()
        intent.action = "com.sec.knox.securefolder.CREATE_SECURE_FOLDER"
        // Tags the setup request with the general initiator.
        intent.putExtra("initiator", SetupInitiator.GENERAL.initiator)
        // NEW_TASK lets startActivity work with the injected Context, which need not be an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * check secure folder exist or not
     */
    private fun existSecureFolder(): Boolean {
        return personaManagerUtil.isSecureFolderExists()
    }
}

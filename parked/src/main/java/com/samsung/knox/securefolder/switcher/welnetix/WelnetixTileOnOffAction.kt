/*
 * Reads a boolean from the request bundle and checks whether Secure Folder exists and what the
 * stored hide flag holds. It writes the flag only when a change is needed, then reports the
 * outcome as JSON. The boolean is treated as the wanted showing state: true targets SHOWING and
 * false targets HIDDEN.
 */
package com.samsung.knox.securefolder.switcher.welnetix

import android.os.Bundle
import com.samsung.android.sdk.bixby2.action.ResponseCallback
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Handles a Welnetix request to show or hide Secure Folder. It always replies through the callback,
 * with result "true", "false" or "AlreadySet", unless the key is missing.
 */
class WelnetixTileOnOffAction(private val param: Bundle) : WelnetixAction, KoinComponent {
    private val tag = javaClass.simpleName

    private val history : History by inject(named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()

    /**
     * These are the values stored under hide_secure_folder_flag; an unset flag reads as SHOWING.
     */
    companion object {
        const val SHOWING = 0
        const val HIDDEN = 1
    }

    override fun performAction(responseCallback: ResponseCallback) {
        if(!param.containsKey("SECURE_FOLDER_HIDDEN")){
            throw IllegalArgumentException("No SECURE_FOLDER_HIDDEN value")
        }
        val showSecureFolder: Boolean = param.getBoolean("SECURE_FOLDER_HIDDEN")
        history.d(tag, "performAction() : SECURE_FOLDER_HIDDEN($showSecureFolder)")
        val result = getResultAction(showSecureFolder)
        // Only a needed change is written; the results "false" (no Secure Folder) and "AlreadySet"
        // leave settings untouched.
        if(result == "true") {
            setSecureFolderShowing(showSecureFolder)
        }
        val jsonObject = get<JSONObject>().put("result", result)
        responseCallback.onComplete(jsonObject.toString())
    }

    private fun getResultAction(targetShowState: Boolean): String {
        // Existence is checked first, so with no Secure Folder the reply is "false" even when the
        // flag differs. Example: a stored flag of 1 (HIDDEN) with target true gives "true"; a
        // stored 0 with target true gives "AlreadySet".
        val result = if (!existSecureFolder()) "false"
        else if (targetShowState != isSecureFolderShowing()) "true"
        else "AlreadySet"
        return result
    }

    private fun setSecureFolderShowing(targetShowState: Boolean) {
        val hideFlag = if(!targetShowState) HIDDEN else SHOWING
        history.d(tag, "setSecureFolderShowing($hideFlag)")
        // Passes user 0 and "secure", the same arguments isSecureFolderShowing reads with, so the
        // next check sees this write.
        sfwSettingsWrapper.putIntForUser(
            "hide_secure_folder_flag",
            hideFlag,
            0,
            "secure"
        )
    }

    private fun isSecureFolderShowing() : Boolean {
        val showStatus = sfwSettingsWrapper.getIntForUser(
            "hide_secure_folder_flag",
            SHOWING,
            0,
            "secure"
        )
        return showStatus == SHOWING

    }

    private fun existSecureFolder() : Boolean = personaManagerUtil.isSecureFolderExists()
}

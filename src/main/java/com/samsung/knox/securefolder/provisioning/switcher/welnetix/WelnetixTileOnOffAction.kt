/*
 * Answers a Bixby request to show or hide the secure folder. performAction reads the
 * SECURE_FOLDER_HIDDEN Boolean and compares it with the current visibility, which comes from the
 * secure hide_secure_folder_flag setting for the main user. HideStateHelper changes the visibility
 * only when the two differ. The outcome string ("false", "true" or "AlreadySet") is sent back as
 * JSON to the response callback. The helper receives this object as its HideStateHelperCallback,
 * so updateUI is the method it calls back.
 */
package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import android.os.Bundle
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.helper.HideStateHelper
import com.samsung.knox.securefolder.provisioning.helper.HideStateHelperCallback
import com.samsung.android.sdk.bixby2.action.ResponseCallback
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class WelnetixTileOnOffAction(private val param: Bundle): WelnetixAction, KoinComponent,
    HideStateHelperCallback {
    private val tag = "WelnetixTileOnOffAction"

    private val history: History by inject(named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    /**
     * Passing this through parametersOf gives the helper this instance as its callback.
     */
    private val hideStateHelper: HideStateHelper by inject { parametersOf(this) }
    /**
     * The main user id is looked up once, on first use, and then reused for every settings read.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    override fun performAction(responseCallback: ResponseCallback) {
        // A missing key throws IllegalArgumentException before responseCallback is called, so the
        // caller gets no result at all.
        require(param.containsKey("SECURE_FOLDER_HIDDEN")) { "No SECURE_FOLDER_HIDDEN value" }
        val targetState = param.getBoolean("SECURE_FOLDER_HIDDEN")
        history.d(tag, "performAction() : SECURE_FOLDER_HIDDEN($targetState)")
        val retResult = getResultAction(targetState)
        //On the Welnetix(AI) coins side, this variable seems to mean 'show'.
        if (retResult == "true") {
            //show / hide
            setSecureFolderShowing(targetState)
        }
        // The reply has the form {"result":"AlreadySet"}, and it is sent whether or not the
        // visibility was changed.
        responseCallback.onComplete(
            get<JSONObject>()
                .put("result", retResult).toString()
        )
    }

    /**
     * This runs when HideStateHelper calls back after a state change; the action has no UI to
     * refresh.
     */
    override fun updateUI() {
        history.d(tag, "updateUI() - do nothing!")
    }

    private fun existSecureFolder(): Boolean {
        return personaManagerUtil.isSecureFolderExists()
    }

    private fun getHideSecureFolderFlag(): Int {
        // The flag is read from the secure settings table for the main user and defaults to 0 when
        // it is not set.
        return settingsWrapper.getIntForUser(
            "hide_secure_folder_flag",
            0,
            mainUserId,
            "secure"
        ).also {
            history.d(tag, "getHideSecureFolderFlag() - return[$it]")
        }
    }

    //The return value of this function varies depending on the status of SF and the value of the parameter.
    //result   |  when
    //"false"  |  When no secure folder exists
    //"true"   |  The state to display differs from the current state
    //"AlreadySet" | The state to display is the same as the current state.
    private fun getResultAction(targetShowState: Boolean): String {
        // Both values are read before the when, so the hide flag is queried even when no folder
        // exists.
        val exists = existSecureFolder()
        val showing = isSecureFolderShowing()
        return when {
            !exists -> "false"
            // For example, a target of true with the flag equal to Show.value means showing is
            // true, giving "AlreadySet"; a target of false in the same state gives "true".
            targetShowState != showing -> "true"
            else -> "AlreadySet"
        }
    }

    private fun isSecureFolderShowing(): Boolean {
        // Any flag value other than Show.value, including the default, counts as not showing.
        return (getHideSecureFolderFlag() == SecureFolderVisibleStatus.Show.value).also {
            history.d(tag, "isSecureFolderShowing() - return[$it]")
        }
    }

    private fun setSecureFolderShowing(targetShowState: Boolean) {
        // The Boolean maps straight to the enum: true becomes Show and false becomes Hide.
        val showState = if (targetShowState) SecureFolderVisibleStatus.Show
        else SecureFolderVisibleStatus.Hide
        history.i(tag, "setSecureFolderShowing($showState)")
        hideStateHelper.setSecureFolderVisibleStatus(showState)
    }
}

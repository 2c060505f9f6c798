/*
 * Confirms a password for a Smart Switch request and reports the outcome as one-shot `Event`
 * values. `setSmartSwitchRequestIntent` should run before `confirmPassword`. Otherwise the check
 * uses the session key and encoded code of a request built with no extras. `validateCheck` enables
 * the positive button from a length check alone. On success, `confirmPassword` stores the password
 * into the request and emits it as a Bundle. The logging methods send analytics events under
 * screen id "483", choosing the view id by whether a mismatch is shown.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.PasswordChecker
import com.samsung.knox.securefolder.backupandrestore.encrypt.SmartSwitchEncryptPassword
import com.samsung.knox.securefolder.backupandrestore.ui.view.ToggleClickListener
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SmartSwitchPasswordConfirmViewModel : ViewModel(), ToggleClickListener, KoinComponent {
    val passwordHide = MutableLiveData(true)
    val positiveButtonEnable = MutableLiveData<Event<Boolean>>()
    val confirmSuccess = MutableLiveData<Event<Bundle>>()
    val confirmFail = MutableLiveData<Event<Unit>>()

    private val passwordChecker: PasswordChecker by inject<PasswordChecker>(named("smart_switch_checker"))
    private val smartSwitchEncryptPassword: SmartSwitchEncryptPassword by inject<SmartSwitchEncryptPassword>()
    private var smartSwitchRequest: SmartSwitchRequest = SmartSwitchRequest()
    private val saLogging: SALogging by inject<SALogging>()

    override fun getKoin(): Koin = GlobalContext.get()

    override fun onClickToggleButton() {
        // A null value is treated as hidden, so toggling from null makes the password visible.
        passwordHide.value = !(passwordHide.value ?: true)
    }

    /**
     * Validity depends on the request's session key and encoded code. On a match, the password is
     * written into the request before `toBundle`, so the emitted Bundle includes it. A mismatch
     * only emits `confirmFail`, and the request is left unchanged.
     */
    fun confirmPassword(password: String) {
        if (smartSwitchEncryptPassword.isValid(
                password,
                smartSwitchRequest.getSessionKey(),
                smartSwitchRequest.getEncodedCode()
            )
        ) {
            smartSwitchRequest.userPassword = password
            confirmSuccess.value = Event(smartSwitchRequest.toBundle())
        } else {
            confirmFail.value = Event(Unit)
        }
    }

    fun validateCheck(password: String) {
        val check = passwordChecker.lengthCheck(password)
        positiveButtonEnable.value = Event(check)
    }

    fun setSmartSwitchRequestIntent(intent: Intent) {
        // Replaces the whole request. A password stored by an earlier successful confirm is
        // dropped.
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    /**
     * A mismatch state logs view 4836 with a detail text; otherwise it logs 4830 with an empty
     * detail.
     */
    fun sendHomeButtonEventLog(isPasswordMismatch: Boolean) {
        var viewId: String
        var detail: String
        if(isPasswordMismatch) {
            viewId = "4836"
            detail = "Confirm pwd_don't match"
        } else {
            viewId = "4830"
            detail = ""
        }
        saLogging.insertEventLog(
                "483",
                viewId,
                detail
        )
    }

    /**
     * Same pattern as the home button: a mismatch logs 4837 with detail, otherwise 4831 with empty
     * detail.
     */
    fun sendCancelButtonEventLog(isPasswordMismatch: Boolean) {
        var viewId: String
        var detail: String
        if(isPasswordMismatch) {
            viewId = "4837"
            detail = "Confirm pwd_don't match"
        } else {
            viewId = "4831"
            detail = ""
        }
        saLogging.insertEventLog(
                "483",
                viewId,
                detail
        )
    }

    /**
     * Same pattern again: a mismatch logs 4838 with detail, otherwise 4832 with empty detail.
     */
    fun sendOkButtonEventLog(isPasswordMismatch: Boolean) {
        var viewId: String
        var detail: String
        if(isPasswordMismatch) {
            viewId = "4838"
            detail = "Confirm pwd_don't match"
        } else {
            viewId = "4832"
            detail = ""
        }
        saLogging.insertEventLog(
                "483",
                viewId,
                detail
        )
    }

    /**
     * Logged without a detail argument, unlike the button logs above.
     */
    fun sendDialogCancelButtonEventLog() {
        saLogging.insertEventLog(
                "483",
                "4833"
        )
    }

    fun sendDialogDeleteButtonEventLog() {
        saLogging.insertEventLog(
                "483",
                "4834"
        )
    }

}

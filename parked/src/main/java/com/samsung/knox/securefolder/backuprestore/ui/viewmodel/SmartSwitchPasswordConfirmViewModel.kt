/*
 * Backs a password confirmation screen for a Smart Switch request. The caller first passes the
 * launching intent, and its extras rebuild the request that holds the session key and encoded
 * code. As the user types, validateCheck posts whether the length check passes, which enables or
 * disables the positive button. confirmPassword checks the typed password against the request's
 * key and code. On a match it stores the password and posts the request as a Bundle; otherwise it
 * posts a failure event. The remaining methods log button presses, and the isFail flag selects a
 * different event code and adds a mismatch detail text.
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.encrypt.SmartSwitchEncryptPassword
import com.samsung.knox.securefolder.backuprestore.ui.view.ToggleClickListener
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PasswordChecker

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchPasswordConfirmViewModel : BaseViewModel() ,ToggleClickListener,KoinComponent {
    private val passwordChecker: PasswordChecker by inject(named("smart_switch_checker"))
    private val smartSwitchEncryptPassword: SmartSwitchEncryptPassword by inject()
    private val saLogging: SALogging by inject()

    /**
     * Replaced by setSmartSwitchRequestIntent, which has to run before confirmPassword so the
     * check uses the caller's key and code.
     */
    private var smartSwitchRequest = SmartSwitchRequest()

    val passwordHide = MutableLiveData(true)
    val positiveButtonEnable = MutableLiveData<Event<Boolean>>()
    val confirmSuccess = MutableLiveData<Event<Bundle>>()
    val confirmFail = MutableLiveData<Event<Unit>>()

    fun setSmartSwitchRequestIntent(intent: Intent) {
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    override fun onClickToggleButton() {
        // A null value counts as hidden, so toggling from null sets the value to false.
        passwordHide.value = !(passwordHide.value ?: true)
    }

    fun validateCheck(password: String) {
        val validated = passwordChecker.lengthCheck(password)
        positiveButtonEnable.value = Event(validated)
    }

    fun confirmPassword(password: String) {
        if (smartSwitchEncryptPassword.isValid(
                password,
                smartSwitchRequest.sessionKey,
                smartSwitchRequest.encodedCode
            )
        ) {
            // The password is stored only after a match, right before the request is converted to
            // the Bundle sent to observers.
            smartSwitchRequest.userPassword = password
            confirmSuccess.value = Event(smartSwitchRequest.toBundle())
        } else {
            confirmFail.value = Event(Unit)
        }
    }

    fun sendOkButtonEventLog(isFail: Boolean) {
        val text:String
        val detailText:String
        if (isFail) {
            text = "4838"
            detailText = "Confirm pwd_don't match"
        } else {
            text = "4832"
            detailText = ""
        }
        // The three button loggers share the same first argument and differ only in event code.
        // The success path sends an empty detail text.
        return saLogging.insertEventLog("483", text, detailText)
    }

    fun sendCancelButtonEventLog(isFail: Boolean) {
        val text:String
        val detailText:String
        if (isFail) {
            text = "4837"
            detailText = "Confirm pwd_don't match"
        } else {
            text = "4831"
            detailText = ""
        }
        return saLogging.insertEventLog("483", text, detailText)
    }

    fun sendHomeButtonEventLog(isFail: Boolean) {
        val text:String
        val detailText:String
        if (isFail) {
            text = "4836"
            detailText = "Confirm pwd_don't match"
        } else {
            text = "4830"
            detailText = ""
        }
        return saLogging.insertEventLog("483", text, detailText)
    }

    /**
     * Dialog button events take no fail flag and pass no detail text.
     */
    fun sendDialogDeleteButtonEventLog() {
        return saLogging.insertEventLog("483", "4834")
    }

    fun sendDialogCancelButtonEventLog() {
        return saLogging.insertEventLog("483", "4833")
    }
}

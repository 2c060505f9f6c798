/*
 * Checks the password typed to confirm a Smart Switch request and signals the result through
 * LiveData events. The request must be set from the intent before confirmPassword, since
 * validation uses its session key and encoded code. On success the password is stored in the
 * request and its bundle is emitted. The remaining methods toggle password visibility and send
 * analytics events.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt.SmartSwitchEncryptPassword
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PasswordChecker
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class SmartSwitchPasswordConfirmViewModel : ViewModel(), KoinComponent {

    val passwordHide = MutableLiveData<Boolean>(true) // default is true : Password hide
    val positiveButtonEnable = MutableLiveData<Event<Boolean>>()
    val confirmSuccess = MutableLiveData<Event<Bundle>>()
    val confirmFail = MutableLiveData<Event<Unit>>()

    private val passwordChecker by lazy { getKoin().get<PasswordChecker>(named("smart_switch_checker")) }
    private val smartSwitchEncryptPassword by lazy { getKoin().get<SmartSwitchEncryptPassword>() }

    private var smartSwitchRequest = SmartSwitchRequest()
    private val saLogging by lazy { getKoin().get<SALogging>() }

    fun setSmartSwitchRequestIntent(intent: Intent) {
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    /**
     * The positive button is enabled only while the checker's length test passes; the password's
     * content is checked later, in confirmPassword.
     */
    fun validateCheck(password: String) {
        val isProceed = passwordChecker.lengthCheck(password)
        positiveButtonEnable.value = Event(isProceed)
    }

    fun confirmPassword(password: String) {
        // The password is stored only after isValid accepts it, so a failed attempt leaves the
        // request unchanged and just fires confirmFail.
        if (smartSwitchEncryptPassword.isValid(password, smartSwitchRequest.sessionKey, smartSwitchRequest.encodedCode)) {
            //- Store the user password
            smartSwitchRequest.userPassword = password
            confirmSuccess.value = Event(smartSwitchRequest.toBundle())
        }
        else {
            confirmFail.value = Event(Unit)
        }
    }

    fun onClickToggleButton() {
        // A null value counts as hidden, so toggling from an unset state shows the password.
        passwordHide.value = !(passwordHide.value ?: true)
    }

    fun sendDialogCancelButtonEventLog() {
        saLogging.insertEventLog("483", "4833")
    }

    fun sendDialogDeleteButtonEventLog() {
        saLogging.insertEventLog("483", "4834")
    }

    /**
     * With fail set, the alternate screen id and the mismatch text replace the default id and
     * empty extra; the home and OK variants below follow the same pattern.
     */
    fun sendCancelButtonEventLog(fail: Boolean) {
        var screenId = "4831"
        var extra = ""
        //- Send analytics log fail
        if (fail) {
            screenId = "4837"
            extra = "Confirm pwd_don't match"
        }
        saLogging.insertEventLog("483", screenId, extra)
    }

    fun sendHomeButtonEventLog(fail: Boolean) {

        var screenId = "4830"
        var extra = ""
        if (fail) {
            screenId = "4836"
            extra = "Confirm pwd_don't match"
        }
        saLogging.insertEventLog("483", screenId, extra)
    }

    fun sendOkButtonEventLog(fail: Boolean) {
        var screenId = "4832"
        var extra = ""
        if (fail) {
            screenId = "4838"
            extra = "Confirm pwd_don't match"
        }
        saLogging.insertEventLog("483", screenId, extra)
    }
}

/*
 * Drives a two-stage password screen for a Smart Switch request. In the first stage, each typed
 * password is checked by the injected checker, and a hint is shown. setPassword then stores the
 * password and moves to the confirm stage, where onClickOk compares the second entry with it. On a
 * match, the password is encrypted with the request's session key, written into the request and
 * published as a Bundle through setupSuccess; otherwise setupFail fires. Button taps are logged as
 * usage events whose IDs depend on the stage and on the failure flag.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt.SmartSwitchEncryptPassword
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PasswordChecker

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchPasswordSetupViewModel : ViewModel(), KoinComponent {
    private val tag: String = "SmartSwitchPasswordSetupViewModel"

    /**
     * Dependencies are resolved lazily through Koin on first access, and History and
     * PasswordChecker are selected by qualifier.
     */
    private val history by inject<History>(qualifier = named("backupRestoreHistory"))
    private val context by inject<Context>()
    private val passwordChecker by inject<PasswordChecker>(qualifier =  named("smart_switch_checker"))
    private val smartSwitchEncryptPassword by inject<SmartSwitchEncryptPassword>()
    private val saLogging by inject<SALogging>()

    /**
     * Holds the first-stage entry; it stays empty until setPassword runs and is only written while
     * in stage one.
     */
    private var password: String = ""
    private var passwordStage = STAGE_ENTER_PASSWORD
    /**
     * setSmartSwitchRequestIntent replaces this, so call it before onClickOk if the result must
     * carry the caller's extras.
     */
    private var smartSwitchRequest = SmartSwitchRequest()

    val continueVisibility = MutableLiveData<Event<Boolean>>()
    val okVisibility = MutableLiveData<Event<Boolean>>()
    val passwordHide = MutableLiveData(true)
    val updateHeaderText: MutableLiveData<Event<String>> = MutableLiveData()
    val setupSuccess: MutableLiveData<Event<Bundle>> = MutableLiveData()
    val setupFail: MutableLiveData<Event<Unit>> = MutableLiveData()

    private fun passwordSetupFail() {
        setupFail.value = Event(Unit)
        saLogging.insertEventLog("481", "4818", "Set pwd_don't match")
    }

    private fun passwordSetupSuccess() {
        // encryptPin returns a pair, and both parts overwrite the request's fields before it is
        // turned into the Bundle sent to observers.
        val (encodedCode, sessionKey) = smartSwitchEncryptPassword.encryptPin(password, smartSwitchRequest.sessionKey)
        smartSwitchRequest.encodedCode = encodedCode
        smartSwitchRequest.sessionKey = sessionKey
        setupSuccess.value = Event(smartSwitchRequest.toBundle())
        saLogging.insertEventLog("481", "4815", "Set pwd_again")
    }

    /**
     * Toggles Continue in stage one and OK in stage two, but the header text only changes in stage
     * one.
     */
    fun validateCheck(password: String) {
        val result = passwordChecker.validateCheck(password)
        updatePositiveButton(result)
        if (isStageOne()) {
            updateHeaderText.value = Event(getValidateResultString(result))
        }
    }

    fun sendHomeButtonEventLog(isSetupFail: Boolean) {
        var page = ""
        var eventId = ""
        var value = ""

        // In stage one isSetupFail is ignored and 4810 is sent with an empty value; in stage two
        // the flag picks 4816 (mismatch) or 4813.
        if (isStageOne()) {
            page = "481"
            eventId = "4810"
        } else {
            if (isSetupFail) {
                page = "481"
                eventId = "4816"
                value = "Set pwd_don't match"
            } else {
                page = "481"
                eventId = "4813"
                value = "Set pwd_again"
            }
        }

        saLogging.insertEventLog(page, eventId, value)
    }

    fun sendCancelButtonEventLog(isSetupFail: Boolean) {
        var page = ""
        var eventId = ""
        var value = ""

        // Same branching as the home button log, with IDs 4811, 4817 and 4814.
        if (isStageOne()) {
            page = "481"
            eventId = "4811"
        } else {
            if (isSetupFail) {
                page = "481"
                eventId = "4817"
                value = "Set pwd_don't match"
            } else {
                page = "481"
                eventId = "4814"
                value = "Set pwd_again"
            }
        }

        saLogging.insertEventLog(page, eventId, value)
    }

    fun sendContinueButtonEventLog() {
        saLogging.insertEventLog("481", "4812")
    }

    fun onClickOk(text: String) {
        // An IllegalArgumentException from either path is written to history and not rethrown.
        try {
            if (this.password == text) {
                this.passwordSetupSuccess()
            } else {
                this.passwordSetupFail()
            }
        } catch (e: IllegalArgumentException) {
            history.e(tag, "onClickOk() - Occurred Exception [${e.message}]!!!")
            history.t(e)
        }
    }

    // Maps a PasswordChecker.validateCheck result code to the text shown to the user
    fun getValidateResultString(resultOfValidateCheck : Int) : String {
        // Code 6 is the only one that also enables the positive button (see updatePositiveButton).
        // Code 1 passes quantity 6 with argument "1", and code 2 passes 16. Any other code,
        // including 4, throws IllegalArgumentException.
        return when (resultOfValidateCheck) {
            6 -> context.getString(R.string.tap_continue_when_you_are_done)
            1 -> context.resources.getQuantityString(
                R.plurals.password_must_contain_characters,
                1,
                6,
                "1"
            )
            2 -> context.getString(
                R.string.pass_must_contain_no_more_than_pd_characters,
                16
            )
            3 -> context.getString(R.string.pass_contains_invalid_character)
            5 -> context.getString(R.string.pass_must_contain_at_least_one_letter)
            else -> throw IllegalArgumentException()
        }
    }

    fun setSmartSwitchRequestIntent(intent: Intent) {
        // Replaces the whole request, dropping any encoded code or session key written earlier.
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    fun onClickToggleButton() {
        // A null value counts as hidden, so toggling from null sets false.
        passwordHide.value = !(passwordHide.value ?: true)
    }

    fun getPassword() = password
    /**
     * Reuses the code-2 message so the length-limit text matches the validation hint.
     */
    fun getMaxLengthErrorMessage() : String = getValidateResultString(2)

    fun setPassword(text: String) {
        // Ignored outside stage one, so the stored password cannot change during confirmation;
        // nothing in this class returns to stage one.
        if (isStageOne().not()) return
        this.password = text
        passwordStage = STAGE_ENTER_PASSWORD_AGAIN
    }

    private fun updatePositiveButton(resultOfValidateCheck : Int) {
        // Only code 6 enables the button; for example, result 3 posts false.
        val isEnable = (resultOfValidateCheck == 6)
        if (isStageOne()) {
            continueVisibility.value = Event(isEnable)
        } else {
            okVisibility.value = Event(isEnable)
        }
    }


    fun isStageOne() : Boolean {
        return (passwordStage == STAGE_ENTER_PASSWORD)
    }

    companion object {
        /**
         * The stage starts at 1 and moves to 2 only through setPassword.
         */
        const val STAGE_ENTER_PASSWORD = 1
        const val STAGE_ENTER_PASSWORD_AGAIN = 2
    }
}

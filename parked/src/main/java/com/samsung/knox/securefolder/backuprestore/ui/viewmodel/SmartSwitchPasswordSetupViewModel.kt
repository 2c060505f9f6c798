/*
 * Drives a two-stage password entry screen: the first stage collects a password and the second
 * asks for it again. validateCheck runs the injected checker on each input. It enables Continue or
 * OK depending on the stage, and during stage one it also updates the header text. setPassword
 * stores the first entry and moves to stage two; onClickOk then compares the re-entry against it.
 * On a match, it encrypts the password with the request's session key and emits the updated
 * request as a Bundle; otherwise it emits a failure event. Button taps are logged with codes
 * chosen by stage and by failure state.
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.R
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

/**
 * Koin resolves the dependencies lazily on first use, and the password checker is selected by its
 * named qualifier.
 */
class SmartSwitchPasswordSetupViewModel : BaseViewModel(), ToggleClickListener, KoinComponent {

    /**
     * passwordStage holds one of these values, and its only transition is from one to two, in
     * setPassword.
     */
    companion object {
        const val STAGE_ONE = 1
        const val STAGE_TWO = 2
    }

    private val context: Context by inject()
    private val passwordChecker: PasswordChecker by inject(named("smart_switch_checker"))
    /**
     * setSmartSwitchRequestIntent replaces this whole object, and passwordSetupSuccess modifies it
     * in place before converting it to a Bundle.
     */
    private var smartSwitchRequest = SmartSwitchRequest()
    private val smartSwitchEncryptPassword: SmartSwitchEncryptPassword by inject()
    private val saLogging: SALogging by inject()

    val continueVisibility = MutableLiveData<Event<Boolean>>()
    val okVisibility = MutableLiveData<Event<Boolean>>()
    val passwordHide = MutableLiveData(true)
    val updateHeaderText = MutableLiveData<Event<String>>()
    val setupSuccess = MutableLiveData<Event<Bundle>>()
    val setupFail = MutableLiveData<Event<Unit>>()

    /**
     * Holds the first-stage entry and stays empty until setPassword runs.
     */
    private var password = ""
    private var passwordStage = STAGE_ONE

    fun setSmartSwitchRequestIntent(intent: Intent) {
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    override fun onClickToggleButton() {
        // A null value counts as hidden, so toggling from null sets the value to false.
        passwordHide.value = !(passwordHide.value ?: true)
    }

    fun onClickOk(inputPassword: String) {
        // Only an exact string match with the stored first entry succeeds.
        when (password) {
            inputPassword -> passwordSetupSuccess()
            else -> passwordSetupFail()
        }
    }

    private fun passwordSetupSuccess() {
        // In the returned pair, the first element becomes encodedCode and the second replaces
        // sessionKey, so the emitted bundle carries the key returned by encryption rather than the
        // one from the intent.
        val result = smartSwitchEncryptPassword.encryptPin(password, smartSwitchRequest.sessionKey)
        smartSwitchRequest.apply {
            encodedCode = result.first
            sessionKey = result.second
        }
        setupSuccess.value = Event(smartSwitchRequest.toBundle())
        saLogging.insertEventLog("481", "4815", "Set pwd_again")
    }

    private fun passwordSetupFail() {
        setupFail.value = Event(Unit)
        saLogging.insertEventLog("481", "4818", "Set pwd_don't match")
    }

    fun validateCheck(password: String) {
        val result = passwordChecker.validateCheck(password)
        updatePositiveButton(result)
        // In stage two, only OK visibility changes and the header keeps its last text.
        if (isStageOne()) {
            updateHeaderText.value = Event(getValidateResultString(result))
        }
    }

    /**
     * Returns the same text that validateCheck shows when the checker returns 2.
     */
    fun getMaxLengthErrorMessage(): String = getValidateResultString(2)

    fun updatePositiveButton(result: Int) {
        // 6 is the checker's result for a valid password
        val shouldEnable = result == 6
        // The same result drives Continue in stage one and OK in stage two.
        if (isStageOne()) {
            continueVisibility.value = Event(shouldEnable)
        } else {
            okVisibility.value = Event(shouldEnable)
        }
    }

    // Maps a password checker result code to the message shown in the header
    private fun getValidateResultString(result: Int): String {
        // Any code other than 1, 2, 3, 5 or 6 throws here, so validateCheck throws during stage
        // one for such results.
        return when (result) {
            1 -> {
                context.resources.getQuantityString(R.plurals.password_must_contain_characters, 1, 6, "1")
            }
            2 -> {
                context.getString(R.string.pass_must_contain_no_more_than_pd_characters, 16)
            }
            3 -> context.getString(R.string.pass_contains_invalid_character)
            5 -> context.getString(R.string.pass_must_contain_at_least_one_letter)
            6 -> context.getString(R.string.tap_continue_when_you_are_done)
            else -> throw IllegalArgumentException()
        }
    }

    fun setPassword(input: String) {
        // After the first call this returns early, so later entries cannot overwrite the stored
        // password.
        if (!isStageOne()) return
        password = input
        passwordStage = STAGE_TWO
    }

    fun getPassword(): String = password

    fun isStageOne(): Boolean = passwordStage == STAGE_ONE

    fun sendHomeButtonEventLog(isFail: Boolean) {
        val logCode: String
        val contentText: String
        // In stage one, isFail is ignored and an empty content text is logged.
        if (isStageOne()) {
            logCode = "4810"
            contentText = ""
        } else {
            if (isFail) {
                logCode = "4816"
                contentText = "Set pwd_don't match"
            } else {
                logCode = "4813"
                contentText = "Set pwd_again"
            }
        }
        saLogging.insertEventLog("481", logCode, contentText)
    }

    fun sendCancelButtonEventLog(isFail: Boolean) {
        val logCode: String
        val contentText: String
        if (isStageOne()) {
            logCode = "4811"
            contentText = ""
        } else {
            if (isFail) {
                logCode = "4817"
                contentText = "Set pwd_don't match"
            } else {
                logCode = "4814"
                contentText = "Set pwd_again"
            }
        }
        saLogging.insertEventLog("481", logCode, contentText)
    }

    fun sendContinueButtonEventLog() {
        // Continue is logged with no content text.
        saLogging.insertEventLog("481", "4812")
    }
}

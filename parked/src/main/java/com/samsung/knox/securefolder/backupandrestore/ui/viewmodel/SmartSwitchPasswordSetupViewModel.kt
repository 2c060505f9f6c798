/*
 * Runs a two-stage password setup: the first entry is checked and stored, and a second entry must
 * match it before success is reported. Each keystroke goes through validateCheck, which updates
 * button visibility and, in stage one only, the header text through LiveData events the view
 * observes. On a match the stored password is encrypted with the session key of the request built
 * from the caller's intent, and the updated request is published as a Bundle.
 * setSmartSwitchRequestIntent should run before onClickOk so the session key comes from that
 * intent.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.PasswordChecker
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.encrypt.SmartSwitchEncryptPassword
import com.samsung.knox.securefolder.backupandrestore.ui.view.ToggleClickListener
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchPasswordSetupViewModel : ViewModel(), ToggleClickListener, KoinComponent {
    private val context: Context by inject()
    private val passwordChecker: PasswordChecker by inject(named("smart_switch_checker"))
    private val smartSwitchEncryptPassword: SmartSwitchEncryptPassword by inject()
    private val saLogging: SALogging by inject()
    /**
     * Only setPassword changes this, from STAGE_ONE to STAGE_TWO, and nothing sets it back, so
     * every stage-dependent branch switches exactly once.
     */
    private var passwordStage: Int = STAGE_ONE
    /**
     * Replaced in setSmartSwitchRequestIntent; without that call, passwordSetupSuccess uses this
     * default request's sessionKey.
     */
    private var smartSwitchRequest: SmartSwitchRequest = SmartSwitchRequest()
    var password = ""
        private set
    val continueVisibility: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val okVisibility: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val passwordHide: MutableLiveData<Boolean> = MutableLiveData(true)
    val updateHeaderText: MutableLiveData<Event<String>> = MutableLiveData()
    val setupSuccess: MutableLiveData<Event<Bundle>> = MutableLiveData()
    val setupFail: MutableLiveData<Event<Unit>> = MutableLiveData()

    override fun onClickToggleButton() {
        // A null value counts as hidden, so toggling from null gives false and the password is
        // shown.
        passwordHide.value = !(passwordHide.value ?: true)
    }

    fun sendContinueButtonEventLog() {
        saLogging.insertEventLog("481", "4812")
    }

    fun sendHomeButtonEventLog(noMatch: Boolean) {
        // Stage one wins over noMatch, which only picks between the two stage-two codes; for
        // example stage two with noMatch true logs "4816" with "Set pwd_don't match".
        val (detailId, statusId) = when {
            isStageOne() -> {
                Pair("4810", "")
            }
            noMatch -> {
                Pair("4816", "Set pwd_don't match")
            }
            else -> {
                Pair("4813", "Set pwd_again")
            }
        }
        saLogging.insertEventLog("481", detailId, statusId)
    }

    fun sendCancelButtonEventLog(noMatch: Boolean) {
        val (detailId, statusId) = when {
            isStageOne() -> {
                Pair("4811", "")
            }
            noMatch -> {
                Pair("4817", "Set pwd_don't match")
            }
            else -> {
                Pair("4814", "Set pwd_again")
            }
        }
        saLogging.insertEventLog("481", detailId, statusId)
    }

    fun isStageOne() = passwordStage == STAGE_ONE

    fun validateCheck(password: String) {
        passwordChecker.validateCheck(password).also {
            updatePositiveButton(it)
            if (isStageOne()) {
                // getValidateResultString throws for codes it doesn't map, so in stage one any
                // other checker result, such as 4, throws here; stage two never reaches it.
                updateHeaderText.value = Event(getValidateResultString(it))
            }
        }
    }

    fun setPassword(password: String) {
        // Calls after the first are ignored, so the first entry cannot be overwritten by a later
        // one.
        if (!isStageOne()) return
        this.password = password
        passwordStage = STAGE_TWO
    }

    fun onClickOk(text: String) {
        // Compares against the stored first entry; if setPassword never ran, password is "" and
        // only empty text matches.
        if (password == text)
            passwordSetupSuccess()
        else
            passwordSetupFail()
    }

    fun setSmartSwitchRequestIntent(intent: Intent) {
        smartSwitchRequest = SmartSwitchRequest(intent.extras)
    }

    fun updatePositiveButton(validateResult: Int) {
        // 6 is the checker's "valid" result
        val canConfirm = validateResult == 6
        if (isStageOne())
            continueVisibility.value = Event(canConfirm)
        else
            okVisibility.value = Event(canConfirm)
    }

    // Maps a PasswordChecker result code to the header message
    private fun getValidateResultString(validateResult: Int): String {
        return when (validateResult) {
            6 -> context.getString(R.string.tap_continue_when_you_are_done)
            2 -> context.getString(R.string.pass_must_contain_no_more_than_pd_characters, PD_MAX_LENGTH)
            // The quantity is fixed at 1, so the plural form chosen is the one for 1 even though
            // PD_MIN_LENGTH (6) is passed as an argument.
            1 -> context.resources.getQuantityString(R.plurals.password_must_contain_characters, 1, PD_MIN_LENGTH, "1")
            3 -> context.getString(R.string.pass_contains_invalid_character)
            5 -> context.getString(R.string.pass_must_contain_at_least_one_letter)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Recomputed on every read from code 2, giving the message built with PD_MAX_LENGTH, 16.
     */
    val maxLengthErrorMessage: String
        get() = getValidateResultString(2)

    private fun passwordSetupFail() {
        setupFail.value = Event(Unit)
        saLogging.insertEventLog("481", "4818", "Set pwd_don't match")
    }

    private fun passwordSetupSuccess() {
        // The returned pair's first becomes encodedCode and its second replaces sessionKey, both
        // before toBundle so the published Bundle carries the new values.
        smartSwitchEncryptPassword.encryptPin(password, smartSwitchRequest.sessionKey).run {
            smartSwitchRequest.encodedCode = first
            smartSwitchRequest.sessionKey = second
            setupSuccess.value = Event(smartSwitchRequest.toBundle())
            saLogging.insertEventLog("481", "4815", "Set pwd_again")
        }
    }

    companion object {
        private const val PD_MAX_LENGTH = 16
        private const val PD_MIN_LENGTH = 6
        private const val STAGE_ONE = 1
        private const val STAGE_TWO = 2
    }
}

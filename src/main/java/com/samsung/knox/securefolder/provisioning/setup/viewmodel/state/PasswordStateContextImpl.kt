/*
 * Runs the two-step password setup as a state machine over PasswordState: the password is entered
 * in Intro, re-entered in NeedToConfirm, and a mismatch moves to ConfirmWrong. Each state or text
 * change re-validates and pushes the Next enablement, header and button texts to the listener. A
 * matching re-entry goes to listener.complete, and the state plus both passwords survive
 * recreation through saveBundle and start.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.PasswordChecker
import com.samsung.knox.securefolder.provisioning.setup.type.PasswordState

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PasswordStateContextImpl(
    private val passwordStateContextListener: PasswordStateContextListener,
) : PasswordStateContext, KoinComponent {

    private val tag = "PasswordStateContextImpl"

    private val history: History by inject(qualifier = named("provisioningHistory"))

    private val passwordChecker: PasswordChecker by inject(qualifier = named("lock_checker"))

    /**
     * These hold the text now in the field, the password accepted in Intro and the current step;
     * all three are written by saveBundle.
     */
    private var currentPassword: String = ""
    private var firstPassword: String = ""
    private var passwordState: PasswordState = PasswordState.Intro

    companion object {
        private const val KEY_UI_STATE = "ui_state"

        private const val KEY_CURRENT_PASSWORD = "current_password"
        private const val KEY_FIRST_PASSWORD = "first_password"
    }

    /**
     * Gives the listener its first header, button and Next state; without a bundle the flow starts
     * at Intro with empty passwords.
     */
    override fun start(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            firstPassword = savedInstanceState.getString(KEY_FIRST_PASSWORD, "")
            currentPassword = savedInstanceState.getString(KEY_CURRENT_PASSWORD, "")
            // The restored text is shown before updateState, so the refresh validates the same
            // text the user sees.
            passwordStateContextListener.showCurrentPassword(currentPassword)
            val uiState = savedInstanceState.getString(KEY_UI_STATE, "Intro")
            // valueOf throws for a name that is not a PasswordState constant; saveBundle stores
            // passwordState.name so a round trip matches.
            updateState(PasswordState.valueOf(uiState), true)
        } else {
            updateState(PasswordState.Intro, true)
        }
    }

    override fun saveBundle(outState: Bundle) {
        history.i(tag, "saveBundle - passwordState : $passwordState")
        outState.putString(KEY_UI_STATE, passwordState.name)

        outState.putString(KEY_FIRST_PASSWORD, firstPassword)
        outState.putString(KEY_CURRENT_PASSWORD, currentPassword)
    }

    override fun changeText(passwordText: String) {
        currentPassword = passwordText

        // Any edit after a mismatch returns to NeedToConfirm and refreshes, so the error header
        // clears on typing while firstPassword is kept.
        when (passwordState) {
            PasswordState.ConfirmWrong -> {
                updateState(PasswordState.NeedToConfirm, true)
            }
            else -> {
                updateProperty()
            }
        }
    }

    override fun next() {
        history.i(tag, "next - passwordState : $passwordState")
        when (passwordState) {
            PasswordState.Intro -> { nextOnIntro() }
            PasswordState.NeedToConfirm -> {
                nextOnNeedToConfirm()
            }
            else -> {
                history.w(tag, "handleNextButton - don't support the state")
            }
        }
    }

    private fun nextOnIntro() {
        val validateResult = passwordChecker.validateCheck(currentPassword)
        // 6 means the password passed validation
        if (validateResult == 6) {
            successOnIntro()
        } else {
            history.w(tag, "nextOnIntro - fail validate")
        }
    }

    private fun successOnIntro() {
        firstPassword = currentPassword
        // There is no refresh here, so the header and button texts stay until a later changeText
        // or refreshing updateState runs.
        updateState(PasswordState.NeedToConfirm, update = false)
        passwordStateContextListener.emptyPasswordText()
    }

    private fun nextOnNeedToConfirm() {
        // This is an exact string comparison: a first entry of "abc123" and a re-entry of "abc124"
        // go to ConfirmWrong.
        if (currentPassword == firstPassword) {
            passwordStateContextListener.complete(currentPassword)
        } else {
            nextToConfirmWrong()
        }
    }

    private fun nextToConfirmWrong() {
        passwordStateContextListener.updateAllSelectionOnPassword(true)
        updateState(PasswordState.ConfirmWrong, true)
    }

    private fun updateState(state: PasswordState, update: Boolean) {
        history.i(tag, "updateState - state : $state, update : $update")
        passwordState = state
        if (update) {
            updateProperty()
        }
    }

    private fun updateProperty() {
        // The current state turns the code and text into all three listener updates.
        val validateResult = passwordChecker.validateCheck(currentPassword)

        passwordStateContextListener.updateNextEnable(
            passwordState.getNextEnable(
                validateResult,
                currentPassword,
            ),
        )
        passwordStateContextListener.updateHeaderText(passwordState.getValidateResultString(validateResult))
        passwordStateContextListener.updateRightButtonText(passwordState.getRightButtonText())
    }
}

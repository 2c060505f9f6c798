/*
 * Runs PIN setup as three injected states (entry, confirmation and mismatch) and reports the state
 * name, header text and Next enablement to the listener. Each edit goes through
 * PasswordChecker.validatePin and the current state. next moves from entry to confirmation once
 * validation returns 6, and calls listener.complete when both entries match. start must run first
 * so the listener receives the initial state.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

import android.os.Bundle
import com.samsung.knox.securefolder.common.util.PasswordChecker
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PinStateContextImpl(
    val listener: PinStateContextListener,
) : PinStateContext, KoinComponent {
    private val tag = javaClass.simpleName

    private val pinChecker: PasswordChecker by inject(named("lock_checker"))
    private val history: History by inject(named("provisioningHistory"))

    private val introState: PinState by inject(named(PinStateConst.INTRO))
    private val needToConfirmState: PinState by inject(named(PinStateConst.NEED_TO_CONFIRM))
    private val confirmWrongState: PinState by inject(named(PinStateConst.CONFIRM_WRONG))

    /**
     * changeText and next choose a branch by comparing against the three injected instances, so
     * pinState must always be one of them.
     */
    private var pinState: PinState = introState
    private var currentPin = ""
    /**
     * PIN accepted in the entry step; next compares it with currentPin in the confirmation step,
     * and saveBundle persists it.
     */
    private var firstPin = ""

    override fun start(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            updateState(introState, true)
        } else {
            // currentPin is not restored, so the first header update validates an empty string.
            firstPin = savedInstanceState.getString("first_pin", "")
            val stateName: String = savedInstanceState.getString(
                "ui_state",
                PinStateConst.INTRO
            )
            updateState(getStateWithName(stateName), true)
        }
    }

    override fun saveBundle(outState: Bundle) {
        outState.putString("ui_state", pinStateName)
        outState.putString("first_pin", firstPin)
    }

    /**
     * Any name other than entry or confirmation, including an unknown one, gives
     * confirmWrongState.
     */
    private fun getStateWithName(stateName: String): PinState {
        return if (stateName == introState.name) {
            introState
        } else if (stateName == needToConfirmState.name) {
            needToConfirmState
        } else {
            confirmWrongState
        }
    }

    private fun updateState(state: PinState, update: Boolean) {
        pinState = state
        listener.updatePinState(pinState.name)
        if (update) {
            updateHeaderText()
        }
    }

    private fun updateHeaderText() {
        val result = pinChecker.validatePin(currentPin)

        listener.updateNextEnable(
            pinState.getNextEnable(result, currentPin)
        )

        listener.updateHeaderText(
            pinState.getValidateResultString(result)
        )
    }

    override fun changeText(pin: String) {
        history.d(tag, "changeText - pinState : ${pinState.name}")
        currentPin = pin
        // Any edit after a mismatch goes back to the confirmation step, so the mismatch message
        // shows only until the user types.
        if (pinState == confirmWrongState) {
            updateState(needToConfirmState, true)
        } else {
            updateHeaderText()
        }
    }

    override fun next() {
        history.d(tag, "next - pinState : ${pinState.name}")
        if (pinState == introState) {
            nextOnIntro()
        } else if (pinState == needToConfirmState) {
            nextOnNeedToConfirm()
        } else {
            history.w(tag, "handleNextButton - CONFIRM_WRONG!")
        }
    }

    private fun nextOnIntro() {
        // Validation is run again here instead of relying on the state of the Next button.
        val pinValidateResult = pinChecker.validatePin(currentPin.toString())

        // 6: the PIN passed validation
        if (pinValidateResult == 6) {
            successOnIntro()
        } else {
            history.w(tag, "nextOnIntro - fail validate")
        }
    }

    private fun successOnIntro() {
        firstPin = currentPin
        // Passing false means the header and Next are not recomputed in this call.
        updateState(needToConfirmState, false)

        listener.emptyPinText()
    }

    private fun nextOnNeedToConfirm() {
        if (firstPin == currentPin) {
            listener.complete(currentPin)
        } else {
            // Example: first PIN 1234, second entry 1243; the field text is selected, and
            // confirmWrongState disables Next.
            listener.updateAllSelectionOnPin(true)
            updateState(confirmWrongState, true)
        }
    }

    override val pinStateName: String
        get() = pinState.name
}

/*
 * Runs the PIN setup flow through three injected states (intro, need-to-confirm, confirm-wrong)
 * and reports every change to the listener. changeText stores the typed PIN and refreshes the
 * next-button, header, right-button and visibility flags from the current state's rules. From
 * intro, next() keeps a valid PIN as the first PIN and asks for confirmation. From
 * need-to-confirm, a matching PIN completes the flow, and a mismatch moves to confirm-wrong until
 * the text is edited again. saveBundle and start carry the state name and both PINs across
 * recreation.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

import android.os.Bundle
import org.koin.core.context.GlobalContext
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.PasswordChecker
import org.koin.core.qualifier.named
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PinStateContextImpl(private val listener: PinStateContextListener) :
    PinStateContext, KoinComponent {

    private val tag = PinStateContextImpl::class.java.simpleName

    private val pinChecker: PasswordChecker by inject(named("lock_pin_checker"))
    private val history: History by inject(named("provisioningHistory"))

    /**
     * next() and changeText compare pinState with these states by equality, while getStateWithName
     * matches them by name, so the names must differ.
     */
    private val introState: PinState by inject(named("INTRO"))
    private val needToConfirmState: PinState by inject(named("NEED_TO_CONFIRM"))
    private val confirmWrongState: PinState by inject(named("CONFIRM_WRONG"))

    /**
     * Starts as intro, so input that arrives before start() is handled as intro.
     */
    private var pinState: PinState = introState
    private var currentPin = ""
    /**
     * firstPin holds the PIN accepted on intro, and currentPin holds the latest text from
     * changeText.
     */
    private var firstPin = ""

    fun getPinStateName(): String {
        return pinState.name
    }

    override fun next() {
        history.d(tag, "next - pinState : ${pinState.name}")
        when (pinState) {
            introState -> {
                nextOnIntro()
            }
            needToConfirmState -> {
                nextOnNeedToConfirm()
            }
            else -> {
                history.w(tag, "handleNextButton - CONFIRM_WRONG!")
            }
        }
    }

    private fun nextOnIntro() {
        val validate = pinChecker.validatePin(currentPin)
        // 6 is the result of a PIN that passed validation
        if (validate == 6) {
            successOnIntro()
        } else {
            history.w(tag, "nextOnIntro - fail validate")
        }
    }

    private fun nextOnNeedToConfirm() {
        // If firstPin is "1234" and the user types "1234", the flow completes; "1235" selects all
        // of the PIN text and switches to confirm-wrong with the properties refreshed.
        if (firstPin == currentPin) {
            listener.complete(currentPin)
        } else {
            listener.updateAllSelectionOnPin(true)
            updateState(confirmWrongState, true)
        }
    }

    private fun successOnIntro() {
        firstPin = currentPin
        // Passes false, so updateProperty is not called here.
        updateState(needToConfirmState, false)
        listener.emptyPinText()
    }

    override fun changeText(pin: String) {
        history.d(tag, "changeText - pinState : ${pinState.name}")
        currentPin = pin

        // Any edit made in confirm-wrong returns to need-to-confirm and re-evaluates the new text.
        if (pinState == confirmWrongState) {
            updateState(needToConfirmState, true)
        } else {
            updateProperty()
        }
    }

    override fun isSimplePassword(): Boolean {
        return pinChecker.isSimplePassword(currentPin)
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun saveBundle(outState: Bundle) {
        outState.putString("ui_state", getPinStateName())
        outState.putString("first_pin", firstPin)
        outState.putString("current_pin", currentPin)
    }

    override fun start(savedInstanceState: Bundle?) {
        history.i(tag, "start()")

        if (savedInstanceState == null) {
            updateState(introState, true)
        } else {
            history.i(tag, "start() -  savedInstanceState is not null")

            // Missing keys fall back to empty PINs.
            firstPin = savedInstanceState.getString("first_pin", "")
            currentPin = savedInstanceState.getString("current_pin", "")
            listener.showCurrentPin(currentPin)

            // A missing state key falls back to the intro name, and getStateWithName maps any name
            // it doesn't recognise to confirm-wrong.
            val stateKey: String = savedInstanceState.getString("ui_state", "INTRO")
            val state = getStateWithName(stateKey)
            updateState(state, true)
        }
    }

    private fun getStateWithName(stateName: String): PinState {
        return when (stateName) {
            introState.name -> {
                introState
            } needToConfirmState.name -> {
            needToConfirmState
        } else -> {
            confirmWrongState
        }
        }
    }

    private fun updateState(state: PinState, update: Boolean) {
        pinState = state
        listener.updatePinState(state.name)
        if (update) {
            updateProperty()
        }
    }

    /**
     * Re-validates currentPin on every call and lets the current state decide whether next is
     * enabled and which header text to show.
     */
    private fun updateProperty() {
        val validate = pinChecker.validatePin(currentPin)
        listener.updateNextEnable(pinState.getNextEnable(validate, currentPin))
        listener.updateHeaderText((pinState.getValidateResultString(validate)))
        listener.updateRightButtonText(pinState.getRightButtonText())
        // A five-character PIN such as "12345" gives false; six or more characters give true.
        listener.updateVisibilityForConfirmWithoutTapOk(currentPin.length >= 6)
    }
}

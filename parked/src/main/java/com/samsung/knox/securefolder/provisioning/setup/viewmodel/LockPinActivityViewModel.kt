/*
 * Backs a PIN lock setup screen by exposing LiveData for the header, warning, PIN field, buttons,
 * checkbox and finish events, while a PinStateContext does the step logic. Text edits, Next taps
 * and keyboard actions are passed to that context, which reports back through the
 * PinStateContextListener overrides to change the state name, header, button text and Next
 * enablement. When the context calls complete, the result is sent as a FinishResult event with an
 * Intent holding the password and the confirm-without-OK flag. init must run first so the context
 * starts from the saved Bundle, and saveInstanceState hands the context's state back to that
 * Bundle.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinState
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContextListener

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LockPinActivityViewModel : ViewModel(), KoinComponent, PinStateContextListener {
    private val context: Context by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    /**
     * The context receives this ViewModel as its listener, so all of its UI updates come back
     * through the override methods below.
     */
    private val contextImpl: PinStateContext by inject { parametersOf(this) }

    /**
     * Starts as INTRO. Next taps and keyboard actions branch on this value, and the
     * confirm-without-OK checkbox depends on it.
     */
    val pinStateName = MutableLiveData<String?>("INTRO")
    val headerText = MutableLiveData<String>()
    val warningText = MutableLiveData<String>()
    val pinText = MutableLiveData("")
    val rightButtonText = MutableLiveData<String?>()
    val checkedText = MutableLiveData<String?>()
    val finishOnResult = MutableLiveData<Event<FinishResult>>()
    /**
     * Starts checked, and clickConfirmWithoutTapOk flips it. It only reaches the result when the
     * password is at least six characters long.
     */
    val checkedOnConfirmWithoutTapOk = MutableLiveData(true)
    val allSelectionOnPinText = MutableLiveData(false)
    val editorAction: (Int) -> Boolean = this::editorAction
    val requestOrientationUnspecified = MutableLiveData<Event<Unit>>()
    val updateActivityTitle = MutableLiveData<Event<Unit>>()
    val showSimplePinDialog = MutableLiveData<Event<Unit>>()
    val enableConfirmWithoutTapOk = MutableLiveData<Int>()

    val bottomButtonsAction = object : BottomButtonsAction {
        override val nextEnable = MutableLiveData<Boolean>()
        override fun clickNext() {
            when (pinStateName.value) {
                "INTRO" -> {
                    // In INTRO, Next first checks for a simple password, which may show a dialog
                    // instead of moving on.
                    showSimplePinDialog()
                }
                else -> {
                    next()
                }
            }
        }
        override fun clickPrevious() {
            // Cancelling sends an empty password, but finishOnResult attaches no Intent to a
            // non-OK result.
            finishOnResult(Activity.RESULT_CANCELED, "")
        }
    }

    // Accepts every input; once the text reaches the limit the header shows the length warning
    val maxLengthFilter = InputFilter { source: CharSequence, start: Int, end: Int,
                                        dest: Spanned, dstart: Int, dend: Int ->
        if (getInputTextLength(dest, dstart, dend) >= MAX_LENGTH) {
            // The warning text comes from the INTRO PinState bean, whatever state is current.
            updateHeaderText(get<PinState>(qualifier = named("INTRO"))
                .getValidateResultString(2))
        }
        // Returning null tells the InputFilter to keep the source text as typed.
        return@InputFilter null
    }

    private fun getInputTextLength(dest: Spanned, dstart: Int, dend: Int): Int {
        // This is the length left after removing the replaced range, not counting the new source.
        // For example, with 256 characters in the field and an insert at dstart=dend=5, the result
        // is 256, so the warning shows. Replacing 2 selected characters gives 254, so it does not.
        return dest.length - (dend - dstart)
    }

    private fun finishOnResult(result: Int, newPassword: String) {
        // Only RESULT_OK carries an Intent with the password and flag.
        val finishResult = if (result == Activity.RESULT_OK) {
            FinishResult(
                result, Intent().apply {
                    putExtra("password", newPassword)
                    putExtra(
                        "extra_confirm_without_tap_ok",
                        getUpdatedCheckedOnConfirmWithoutTapOk(newPassword) ?: false
                    )
                })
        } else {
            FinishResult(result, null)
        }
        finishOnResult.value = Event(finishResult)
    }

    private fun getUpdatedCheckedOnConfirmWithoutTapOk(newPassword: String): Boolean? {
        // For example, a 4-digit PIN such as "1234" always gives false. A 6-digit PIN gives
        // whatever the checkbox currently holds.
        return if (newPassword.length >= 6) {
            checkedOnConfirmWithoutTapOk.value
        } else {
            false
        }
    }

    private fun showSimplePinDialog() {
        when {
            // A simple password raises a dialog event through postValue. Any other password
            // advances the state machine directly.
            contextImpl.isSimplePassword() -> showSimplePinDialog.postValue(Event(Unit))
            else -> contextImpl.next()
        }
    }

    /**
     * Selected again on each read, based on whether ThemeUtil asks for the light window attribute.
     */
    val themeResource: Int
        get() = if (get<ThemeUtil>().needWindowLightAttribute()) {
            R.style.LockTypeSettingActivityTheme_ColorPalette
        } else {
            R.style.LockTypeSettingActivityTheme
        }

    fun init(bundle: Bundle?) {
        val ok = context.getString(R.string.ok)
        // Puts the localized OK label into the checkbox text.
        checkedText.value = String.format(context.getString(R.string.confirm_pin_without_tapping_ps), ok)

        // Tablets get a title update event, while other devices get a request to leave orientation
        // unspecified.
        if (get<DeviceUtil>().isTablet()) {
            updateActivityTitle.value = Event(Unit)
        } else {
            requestOrientationUnspecified.value = Event(Unit)
        }

        updateWarningText()
        // The context starts last, so its first listener callbacks arrive after the checkbox text
        // and warning are set.
        contextImpl.start(bundle)
    }

    private fun updateWarningText() {
        // The warning is set inside the callback for the secure folder id. A reset-with-account
        // value of 0 selects the "off" text, and any other value selects the "on" text.
        personaManagerUtil.getSecureFolderId { containerId: Int ->
            warningText.value =
                if (samsungAccountUtil.getResetWithSamsungAccount(containerId) == 0) {
                    context.getString(R.string.pin_warning_text_reset_sa_off)
                } else {
                    context.getString(R.string.pin_warning_text_reset_sa_on)
                }
        }
    }

    fun afterTextChanged(editable: Editable) {
        // Each edit sends the whole current text, not just the change.
        contextImpl.changeText(editable.toString())
    }

    fun next() {
        contextImpl.next()
    }

    fun saveInstanceState(outState: Bundle) {
        contextImpl.saveBundle(outState)
    }

    fun clickConfirmWithoutTapOk() {
        // A null value counts as unchecked, so it becomes true.
        checkedOnConfirmWithoutTapOk.value = checkedOnConfirmWithoutTapOk.value != true
    }

    override fun updatePinState(stateName: String) {
        pinStateName.value = stateName
    }

    override fun updateHeaderText(headerText: String) {
        this.headerText.value = headerText
    }

    override fun emptyPinText() {
        pinText.value = ""
    }

    override fun updateNextEnable(enable: Boolean) {
        bottomButtonsAction.nextEnable.value = enable
    }

    override fun updateAllSelectionOnPin(enablePin: Boolean) {
        allSelectionOnPinText.value = enablePin
    }

    override fun updateRightButtonText(text: String) {
        rightButtonText.value = text
    }

    override fun updateVisibilityForConfirmWithoutTapOk(isFlagOn: Boolean) {
        // The checkbox is visible only in INTRO with the flag on. Every other combination hides
        // it.
        if (pinStateName.value.equals("INTRO") && isFlagOn) {
            enableConfirmWithoutTapOk.value = View.VISIBLE
        } else {
            enableConfirmWithoutTapOk.value = View.GONE
        }
    }

    override fun complete(newParam: String) {
        finishOnResult(Activity.RESULT_OK, newParam)
    }

    fun editorAction(actionId: Int): Boolean {
        var stopProcessing = true

        when (actionId) {
            // IME_NULL covers the Enter key from a hardware keyboard, so it behaves like Next or
            // Done.
            EditorInfo.IME_NULL, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                when (pinStateName.value) {
                    "INTRO" -> {
                        showSimplePinDialog()
                    }
                    else -> {
                        next()
                    }
                }
            }
            else -> stopProcessing = false
        }

        return stopProcessing
    }

    companion object {
        private const val MAX_LENGTH = 256
    }
}

/*
 * Drives a PIN-entry setup screen by passing state changes to a PinStateContext from Koin, which
 * calls back through the PinStateContextListener overrides below. Each callback is turned into a
 * LiveData value that the fragment observes. Input arrives from afterTextChanged, editor actions,
 * bottom buttons and menu items. In the INTRO state, Next first goes through the simple-PIN check.
 * When a state calls complete or the user goes back, finishOnResult emits a FinishResult event;
 * init starts the state context from the saved bundle, and saveInstanceState writes it back.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinState
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContextListener
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LockTypePinFragmentViewModel : ViewModel(), KoinComponent, PinStateContextListener {

    private val tag = "LockTypePinFragmentViewModel"

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(History::class, named("provisioningHistory")) }
    val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(Context::class) }
    private val samsungAccountUtil: SamsungAccountUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(SamsungAccountUtil::class) }
    private val personaManagerUtil: PersonaManagerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(PersonaManagerUtil::class) }
    /**
     * Built with this view model as its parameter, so the context's callbacks come back to the
     * listener overrides in this class.
     */
    private val contextImpl: PinStateContext by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(PinStateContext::class, null, { parametersOf(this) }) }

    /**
     * Set by updatePinState and starts at "INTRO". That state routes Next through the simple-PIN
     * check and is the only one that can show the confirm-without-OK option.
     */
    val pinStateName = MutableLiveData<String>("INTRO")
    val headerText = MutableLiveData<String>()
    val warningText = MutableLiveData<String>()
    val emptyPinText = MutableLiveData<Event<Unit>>()
    val rightButtonText = MutableLiveData<String>()
    val checkedText = MutableLiveData<String>()
    val finishOnResult = MutableLiveData<Event<FinishResult>>()
    val checkedOnConfirmWithoutTapOk = MutableLiveData<Boolean>(true)
    val allSelectionOnPinText = MutableLiveData<Boolean>(false)
    val showSimplePinDialog = MutableLiveData<Event<Unit>>()
    val enableConfirmWithoutTapOk = MutableLiveData<Int>()
    val recoverPinText = MutableLiveData<String>()
    val addMenuPortraitMode = MutableLiveData<Event<Unit>>()
    val addMenuLandscapeMode = MutableLiveData<Event<Unit>>()

    // Shows the validation message once the input reaches the maximum length
    private val maxLengthFilter = InputFilter { source, start, end, dest, dstart, dend ->
        val maxLength = MAX_PIN_INPUT_LENGTH
        // If the field already holds 256 characters outside the replaced range, the header shows
        // the INTRO state's validation string for code 2. Returning null accepts the edit
        // unchanged; truncation is left to the LengthFilter in pinInputFilters.
        if (getInputTextLength(dest, dend, dstart) >= maxLength)
            updateHeaderText(getKoin().get<PinState>(PinState::class, named("INTRO")).getValidateResultString(2))
        null
    }

    /**
     * Only a RESULT_OK result carries the intent. A cancel sends a null intent, so the empty pin
     * passed by clickPrevious is never delivered.
     */
    private fun finishOnResult(resultCode: Int, pin: String) {
        val intent = Intent()
        with(intent) {
            putExtra("password", pin)
            // A pin shorter than 6 characters always sends false. Otherwise the checkbox value is
            // used, and a null value falls back to false through the elvis. For example, "1234"
            // gives false even when the box is checked.
            putExtra("extra_confirm_without_tap_ok", getUpdatedCheckedOnConfirmWithoutTapOk(pin) ?: false)
        }
        val finishResult = if (resultCode == Activity.RESULT_OK) FinishResult(resultCode, intent) else FinishResult(resultCode, null)
        finishOnResult.value = Event(finishResult)
    }

    /**
     * Length that dest keeps once the span from dstart to dend is removed. For example, length 10
     * with 3..5 replaced gives 8.
     */
    private fun getInputTextLength(dest: Spanned, dend: Int, dstart: Int) = dest.length - (dend - dstart)

    /**
     * A new array is built on each access. maxLengthFilter comes first, so the message still shows
     * when the length filter then cuts the text.
     */
    val pinInputFilters: Array<InputFilter>
        get() = arrayOf(maxLengthFilter, InputFilter.LengthFilter(MAX_PIN_INPUT_LENGTH))

    fun addMenuItem() {
        // Any orientation other than portrait or landscape emits no event.
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> addMenuPortraitMode.setValue(Event(Unit))
            Configuration.ORIENTATION_LANDSCAPE -> addMenuLandscapeMode.setValue(Event(Unit))
        }
    }

    val bottomButtonsAction: BottomButtonsAction = object : BottomButtonsAction {
        override val nextEnable = MutableLiveData<Boolean>()

        // Uses the same INTRO branching as editorAction, so the button and the keyboard act alike.
        override fun clickNext() = when (pinStateName.value) {
            "INTRO" -> { showSimplePinDialog() }
            else -> { next() }
        }

        // Clears the field before sending the cancel result.
        override fun clickPrevious() {
            emptyPinText()
            finishOnResult(Activity.RESULT_CANCELED, "")
        }
    }

    val isPortraitMode: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    private fun getUpdatedCheckedOnConfirmWithoutTapOk(pin: String) = if (pin.length >= MIN_PIN_LENGTH_TO_SHOW_OPTION) checkedOnConfirmWithoutTapOk.value else false

    /**
     * postValue delivers the dialog event later on the main thread. A PIN that is not simple
     * advances at once.
     */
    private fun showSimplePinDialog() {
        if (contextImpl.isSimplePassword())
            showSimplePinDialog.postValue(Event(Unit))
        else
            contextImpl.next()
    }

    /**
     * Runs once the secure folder id is known. A reset setting of 0 picks the "off" warning, and
     * any other value picks the "on" warning.
     */
    private fun updateWarningText() = personaManagerUtil.getSecureFolderId { profileId ->
        warningText.value =
            if (samsungAccountUtil.getResetWithSamsungAccount(profileId) == 0) context.getString(R.string.pin_warning_text_reset_sa_off)
            else context.getString(R.string.pin_warning_text_reset_sa_on)
    }

    fun afterTextChanged(text: Editable) = contextImpl.changeText(text.toString())

    /**
     * A null value counts as unchecked, so the first toggle sets true.
     */
    fun clickConfirmWithoutTapOk() { checkedOnConfirmWithoutTapOk.value = checkedOnConfirmWithoutTapOk.value != true }

    override fun complete(pin: String) { finishOnResult(Activity.RESULT_OK, pin) }

    fun editorAction(actionId: Int) =
        when (actionId) {
            // IME_NULL is what Enter on a hardware key sends. These actions are consumed with
            // true, and all others return false so the system handles them.
            EditorInfo.IME_NULL, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                when (pinStateName.value) {
                    "INTRO" -> { showSimplePinDialog() }
                    else -> { next() }
                }
                true
            }
            else -> false
        }

    override fun emptyPinText() { emptyPinText.value = Event(Unit) }

    /**
     * Resolves from the global Koin instance.
     */
    override fun getKoin() = org.koin.core.context.GlobalContext.get()

    fun handleMenuClick(menuItemId: Int): Boolean {
        when(menuItemId) {
            // Top menu items map onto the dialog button codes, so they reuse the bottom button
            // actions. Unknown ids return false.
            R.id.previous_top -> return onClickMenuButton(DialogInterface.BUTTON_NEGATIVE)
            R.id.continue_top -> return onClickMenuButton(DialogInterface.BUTTON_POSITIVE)
        }
        return false
    }

    fun init(savedInstanceState: Bundle?) {
        history.i(tag, "init()")
        // Fills the confirm-option label with the localized OK text.
        checkedText.value = String.format(context.getString(R.string.confirm_pin_without_tapping_ps), context.getString(R.string.ok))
        updateWarningText()
        contextImpl.start(savedInstanceState)
    }

    fun next() { contextImpl.next() }

    /**
     * Returns true for every value of which, including ones that trigger no action.
     */
    fun onClickMenuButton(which: Int): Boolean {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> bottomButtonsAction.clickPrevious()
            DialogInterface.BUTTON_POSITIVE -> bottomButtonsAction.clickNext()
        }
        return true
    }

    fun saveInstanceState(outstate: Bundle) {
        history.i(tag, "saveInstanceState()")
        contextImpl.saveBundle(outstate)
    }

    override fun showCurrentPin(pin: String) { recoverPinText.value = pin }

    override fun updateAllSelectionOnPin(select: Boolean) {
        allSelectionOnPinText.value = select
    }

    override fun updateHeaderText(text: String) {
        headerText.value = text
    }

    override fun updateNextEnable(b: Boolean) { bottomButtonsAction.nextEnable.value = b }

    override fun updatePinState(stateName: String) { pinStateName.value = stateName }

    override fun updateRightButtonText(text: String) { rightButtonText.value = text }

    override fun updateVisibilityForConfirmWithoutTapOk(show: Boolean) {
        // VISIBLE only in INTRO and when the state asks for it; every other case gives GONE.
        enableConfirmWithoutTapOk.value = if (pinStateName.value == "INTRO" && show) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Input cap used by both the warning filter and the LengthFilter.
         */
        private const val MAX_PIN_INPUT_LENGTH = 256
        private const val MIN_PIN_LENGTH_TO_SHOW_OPTION = 6
    }
}

/*
 * Drives a password entry screen. Events from the activity (text changes, keyboard actions and the
 * bottom buttons) are passed to an injected PasswordStateContext, which calls back through the
 * PasswordStateContextListener methods to update the LiveData the view observes. The state context
 * is built with this view model as its parameter, which is how those callbacks reach it. init
 * starts the state context, restoring it from a bundle filled by saveInstanceState if one is
 * given. Completion or cancel is posted once as a FinishResult event, and only a successful result
 * carries an Intent with the typed password.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.type.PasswordState
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PasswordStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PasswordStateContextListener
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

class LockPasswordActivityViewModel : ViewModel(), KoinComponent,
    PasswordStateContextListener {
    companion object {
        const val MAX_PASSWORD_LENGTH = 256
    }

    // injection
    private val deviceUtil: DeviceUtil by inject()
    private val context: Context by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    /**
     * Passing this as the parameter makes the context report its state changes back through the
     * listener overrides below.
     */
    private val passwordStateContext: PasswordStateContext by inject { parametersOf(this) }

    // ui
    val headerText = MutableLiveData<String>()
    val warningText = MutableLiveData<String>()
    val passText = MutableLiveData<String>("")
    val rightButtonText = MutableLiveData<String>()
    val finishOnResult = MutableLiveData<Event<FinishResult>>()
    val allSelectionOnPasswordText = MutableLiveData<Boolean>(false)
    val showPassword = MutableLiveData<Boolean>(false)
    val requestOrientation = MutableLiveData<Event<Unit>>()
    val updateActivityTitle = MutableLiveData<Event<Unit>>()

    /**
     * Bound reference to the editorAction method, exposed as a function value for the view.
     */
    val editorAction: (Int) -> Boolean = ::editorAction

    // Shows the length limit message once reached; the input itself is left unchanged
    val maxLengthFilter = InputFilter { _, _, _, dest, dstart, dend ->
        if (getInputTextLength(dest, dend, dstart) >= MAX_PASSWORD_LENGTH) {
            updateHeaderText(PasswordState.Intro.getValidateResultString(2))
        }
        null
    }

    val bottomButtonsAction = object : BottomButtonsAction {
        override val nextEnable: MutableLiveData<Boolean> = MutableLiveData()
        override fun clickPrevious() {
            finishOnResult(Activity.RESULT_CANCELED)
        }

        override fun clickNext() {
            handleNextButton()
        }
    }

    /**
     * Only RESULT_OK attaches the password Intent; cancel and other codes finish with no data.
     */
    private fun createFinishResult(result: Int): FinishResult {
        return if (result == RESULT_OK) {
            FinishResult(result, createPasswordIntent())
        } else {
            FinishResult(result, null)
        }
    }

    /**
     * Gets a fresh Intent from Koin and stores the current passText under the "password" extra.
     */
    private fun createPasswordIntent() = getKoin().get<Intent>().apply {
        putExtra("password", passText.value)
    }

    private fun getInputTextLength(
        dest: Spanned,
        dend: Int,
        dstart: Int
    ): Int {
        // Length of the text after the replaced range is removed, before the new input is added.
        // For example, with 256 characters and nothing selected, dend minus dstart is 0, so the
        // result is 256 and the filter shows the limit message.
        return dest.length - (dend - dstart)
    }

    private fun handleNextButton() {
        passwordStateContext.next()
    }

    private fun updateWarningText() {
        personaManagerUtil.getSecureFolderId {
            // Any value other than 0 picks the reset-on text.
            warningText.value =
                if (samsungAccountUtil.getResetWithSamsungAccount(it) == 0) {
                    context.getString(R.string.password_warning_text_reset_sa_off)
                } else {
                    context.getString(R.string.password_warning_text_reset_sa_on)
                }
        }
    }

    fun afterTextChanged(editable: Editable) {
        passwordStateContext.changeText(editable.toString())
    }

    fun clickPasswordToggle() {
        // A null value counts as hidden, so the first toggle shows the password.
        showPassword.value = !(showPassword.value ?: false)
    }

    override fun complete() {
        finishOnResult(RESULT_OK)
    }

    /**
     * Done, Next and Unspecified follow the same path as the next button; returning true consumes
     * the action, and false leaves any other action to default handling.
     */
    fun editorAction(actionId: Int) =
        when (actionId) {
            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT,
            EditorInfo.IME_ACTION_UNSPECIFIED -> {
                handleNextButton()
                true
            }
            else -> {
                false
            }
        }

    override fun emptyPasswordText() {
        passText.value = ""
    }

    fun finishOnResult(result: Int) {
        finishOnResult.value =
            Event(createFinishResult(result))
    }

    override fun getKoin(): Koin {
        // Resolves dependencies from the global Koin instance.
        return GlobalContext.get()
    }

    fun getTransformationMethod(showPassword: Boolean): TransformationMethod? =
        if (showPassword) null else PasswordTransformationMethod()

    fun init(savedInstanceState: Bundle?) {
        // Tablets get a title update; other devices get an orientation request. Each is wrapped in
        // an Event so it is handled once.
        if (deviceUtil.isTablet()) {
            updateActivityTitle.value = Event(Unit)
        } else {
            requestOrientation.value = Event(Unit)
        }
        updateWarningText()
        // Started last, after the warning text lookup has been requested.
        passwordStateContext.start(savedInstanceState)
    }

    fun saveInstanceState(outState: Bundle) {
        // Lets the state context write its own state, which init later passes back to start.
        passwordStateContext.saveBundle(outState)
    }

    override fun updateAllSelectionOnPassword(enable: Boolean) {
        allSelectionOnPasswordText.value = enable
    }

    override fun updateHeaderText(text: String) {
        headerText.value = text
    }

    override fun updateNextEnable(enable: Boolean) {
        bottomButtonsAction.nextEnable.value = enable
    }

    override fun updateRightButtonText(text: String) {
        rightButtonText.value = text
    }
}

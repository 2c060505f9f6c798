package com.samsung.knox.securefolder.setup.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PasswordChecker
import com.samsung.knox.securefolder.setup.constant.Device
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.setup.util.PasswordStage
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Two-step password setup: enter a password, then confirm it. On RESULT_OK the confirmed text is
 * returned under "password".
 */
class LockPasswordActivityViewModel : BaseViewModel(), KoinComponent {

    companion object {
        const val KEY_FIRST_PASSWORD = "first_password"
        const val KEY_UI_STAGE = "ui_stage"
    }

    private val context: Context by inject()
    private val passwordChecker: PasswordChecker by inject(named("lock_checker"))
    private val deviceUtil: DeviceHelper by inject()
    var passwordStage = MutableLiveData<PasswordStage>(PasswordStage.INTRODUCTION)
    var headerText = MutableLiveData<String>()
    var passText = MutableLiveData<String>("")
    var currentPassword = ""
    var firstPassword = ""
    var device = MutableLiveData<Device>()

    /**
     * The device type is set on every call. A saved bundle restores the first entry and the stage;
     * without a bundle, the flow starts at INTRODUCTION.
     */
    fun init(savedInstanceState: Bundle?) {
        device.value = when (deviceUtil.isTablet()) {
            true -> Device.TABLET
            false -> Device.PHONE
        }
        if (savedInstanceState == null) {
            updateStage(PasswordStage.INTRODUCTION, true)
        } else {
            firstPassword = savedInstanceState.getString(KEY_FIRST_PASSWORD, "")

            savedInstanceState.getString(KEY_UI_STAGE)?.let {
                // valueOf throws on a name that is not in PasswordStage. The name comes from
                // saveInstanceState.
                updateStage(PasswordStage.valueOf(it), true)
            }
        }
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putString(KEY_UI_STAGE, getPasswordStageValue().name)
        outState.putString(KEY_FIRST_PASSWORD, firstPassword)
    }

    val allSelectionOnPasswordText = MutableLiveData<Boolean>(false)
    val showPassword = MutableLiveData<Boolean>(false)
    fun clickPasswordToggle() {
        showPassword.value = !(showPassword.value ?: false)
    }

    val editorAction: (Int) -> Boolean = this::editorAction
    fun editorAction(actionId: Int): Boolean {
        return when (actionId) {
            // Returning true marks the action as consumed; other IME actions get default handling.
            EditorInfo.IME_ACTION_UNSPECIFIED,
            EditorInfo.IME_ACTION_NEXT,
            EditorInfo.IME_ACTION_DONE -> {
                handleNextButton()
                true
            }
            else -> false
        }
    }

    fun afterTextChanged(text: Editable) {
        currentPassword = text.toString()
        // Typing after a mismatch goes back to NEED_TO_CONFIRM, which revalidates the text and
        // turns Next back on when it is non-empty.
        if (getPasswordStageValue() == PasswordStage.CONFIRM_WRONG) {
            updateStage(PasswordStage.NEED_TO_CONFIRM, true)
        } else {
            updateHeaderText(text.toString())
        }
    }

    val bottomButtonsAction = object : BottomButtonsAction {
        override val nextEnable = MutableLiveData<Boolean>()
        override fun clickPrevious() {
            finishOnResult(Activity.RESULT_CANCELED)
        }
        override fun clickNext() {
            handleNextButton()
        }
    }

    /**
     * In CONFIRM_WRONG, Next does nothing until the text is edited.
     */
    private fun handleNextButton() {
        when (passwordStage.value) {
            PasswordStage.INTRODUCTION -> handleNextOnIntroductionStage()
            PasswordStage.NEED_TO_CONFIRM -> handleNextOnNeedToConfirm()
            else -> {}
        }
    }

    /**
     * With update=false, the header and the Next state are not recomputed from currentPassword.
     */
    fun updateStage(stage: PasswordStage, update: Boolean) {
        passwordStage.value = stage
        if (update) {
            updateHeaderText(currentPassword)
        }
    }

    fun updateHeaderText(passText: String) {
        val validateResult = passwordChecker.validateCheck(passText)
        updateEnableNextStage(validateResult, passText)
        headerText.value = getValidateResultString(validateResult, getPasswordStageValue())
    }

    fun updateEnableNextStage(validateResult: Int, passText: String) {
        when (passwordStage.value) {
            PasswordStage.INTRODUCTION -> {
                // 6: the password passed validation
                bottomButtonsAction.nextEnable.value = (validateResult == 6)
            }
            PasswordStage.NEED_TO_CONFIRM -> {
                // Any non-empty text enables Next here; the match is checked only when Next is
                // pressed.
                bottomButtonsAction.nextEnable.value = (passText.isNotEmpty())
            }
            PasswordStage.CONFIRM_WRONG -> {
                bottomButtonsAction.nextEnable.value = false
            }
            else -> {}
        }
    }

    fun getValidateResultString(error: Int, stage: PasswordStage): String {
        // Validation results: 1 too short, 2 too long, 3 invalid character, 5 no letter
        return when(error) {
            1 -> {
                // In the confirm stage, a short entry shows the re-enter prompt instead of a
                // length error.
                getErrorStringOnSmallLength(stage)
            }
            2 -> {
                context.getString(R.string.pass_must_contain_no_more_than_pd_characters, 16)
            }
            3 -> {
                context.getString(R.string.pass_contains_invalid_character)
            }
            5 -> {
                context.getString(R.string.pass_must_contain_at_least_one_letter)
            }
            else -> getValidateSuccessString(stage)
        }
    }

    fun getErrorStringOnSmallLength(stage: PasswordStage): String {
        return when (stage) {
            PasswordStage.NEED_TO_CONFIRM -> context.getString(R.string.enter_the_password_again_to_confirm_it)
            else -> context.resources.getQuantityString(R.plurals.password_must_contain_characters,
                4, 4)
        }
    }

    fun getValidateSuccessString(stage: PasswordStage): String {
        return when (stage) {
            PasswordStage.INTRODUCTION -> {
                context.getString(R.string.tap_continue_when_finished)
            }
            PasswordStage.CONFIRM_WRONG -> {
                context.getString(stage.alphaHint)
            }
            else -> ""
        }
    }

    private fun handleNextOnNeedToConfirm() {
        if (firstPassword == currentPassword) {
            finishOnResult(Activity.RESULT_OK)
        } else {
            // Selecting all the text lets the next keystroke replace the wrong entry.
            allSelectionOnPasswordText.value = true
            updateStage(PasswordStage.CONFIRM_WRONG, true)
        }
    }

    private fun handleNextOnIntroductionStage() {
        // 6: the password passed validation
        if (passwordChecker.validateCheck(currentPassword) == 6) {
            firstPassword = currentPassword
            updateStage(PasswordStage.NEED_TO_CONFIRM, false)
            passText.value = ""
        }
    }

    fun getPasswordStageValue(): PasswordStage {
        // A null stage is treated as INTRODUCTION.
        return passwordStage.value ?: PasswordStage.INTRODUCTION
    }

    val finishOnResult = MutableLiveData<Event<FinishResult>>()
    fun finishOnResult(result: Int) {
        val finishResult = when (result) {
            // On the confirm path, currentPassword equals firstPassword here.
            Activity.RESULT_OK -> Intent().let {
                it.putExtra("password", currentPassword)
                FinishResult(result, it)
            }
            else -> FinishResult(result, null)
        }
        finishOnResult.value = Event(finishResult)
    }

}

/*
 * Drives the password entry step of lock setup. Text changes and next/previous actions go to an
 * injected PasswordStateContext, which reports back through the PasswordStateContextListener
 * overrides. Those overrides update the header, right button, next-enable and selection LiveData
 * that the fragment observes. A finish or cancel ends in finishOnResult as a FinishResult, and
 * only RESULT_OK carries an Intent holding the password. init starts the state context from the
 * saved Bundle, and saveInstanceState lets it write into the outgoing one.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.type.PasswordState
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PasswordStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PasswordStateContextListener

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class LockTypePasswordFragmentViewModel : ViewModel(), KoinComponent, PasswordStateContextListener {
  private val context: Context by inject()
  private val samsungAccountUtil: SamsungAccountUtil by inject()
  private val personaManagerUtil: PersonaManagerUtil by inject()
  /**
   * parametersOf(this) passes this view model, which implements PasswordStateContextListener, as
   * the injection parameter.
   */
  private val passwordStateContext : PasswordStateContext by inject { parametersOf(this) }

  val headerText = MutableLiveData<String>()
  val warningText = MutableLiveData<String>()
  val emptyPassText = MutableLiveData<Event<Unit>>()
  val rightButtonText = MutableLiveData<String>()

  val allSelectionOnPasswordText = MutableLiveData(false)
  val showPassword = MutableLiveData(false)
  val recoverPasswordText = MutableLiveData<String>()
  val addMenuPortraitMode = MutableLiveData<Event<Unit>>()
  val addMenuLandscapeMode = MutableLiveData<Event<Unit>>()

  /**
   * This filter never changes the input, since it returns null; it only reports through the
   * header. The length is the dest length minus the replaced range. For example, a 256-character
   * dest with dstart equal to dend gives 256, so the header shows the result string for code 2.
   * LengthFilter(256) does the actual truncation.
   */
  private var maxLengthFilter: InputFilter = InputFilter { _, _, _, dest, dstart, dend ->
    if (getInputTextLength(dest, dend, dstart) >= 256) {
      updateHeaderText(PasswordState.Intro.getValidateResultString(2))
    }
    null
  }

  private fun getInputTextLength(dest: Spanned, dend: Int, dstart: Int) = (dest.length - (dend - dstart))

  /**
   * A null method shows plain text; a PasswordTransformationMethod masks it.
   */
  fun getTransformationMethod(show: Boolean): TransformationMethod? = if (show) {
    null
  } else {
    PasswordTransformationMethod()
  }

  /**
   * Each read builds a new array with the same maxLengthFilter instance, listed before the
   * truncating LengthFilter(256).
   */
  val passwordInputFilters
    get() = arrayOf(
      maxLengthFilter,
      InputFilter.LengthFilter(256)
    )

  val isPortraitMode
    get() = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

  /**
   * Maps the top previous and continue menu items to tags -2 and -1 of onClickMenuItem. Other ids
   * return false, so the caller can handle them.
   */
  fun menuItemClick(itemId: Int): Boolean =
    when(itemId) {
      R.id.previous_top -> {
        onClickMenuItem(-2)
      }
      R.id.continue_top -> {
        onClickMenuItem(-1)
      }
      else -> {
        false
      }
    }

  fun editorAction(actionId: Int): Boolean =
    when (actionId) {
      // DONE, NEXT and UNSPECIFIED all act like the next button and consume the action.
      EditorInfo.IME_ACTION_DONE,
      EditorInfo.IME_ACTION_NEXT,
      EditorInfo.IME_ACTION_UNSPECIFIED -> {
        handleNextButton()
        true
      }
      else -> {
        false
      }
    }

  /*
   * Handling menu item click on the actionBar: -2 is the previous button, -1 the next button.
   */
  fun onClickMenuItem(buttonTag: Int): Boolean = when (buttonTag) {
    -2 -> {
      bottomButtonsAction.clickPrevious()
      true
    }

    -1 -> {
      bottomButtonsAction.clickNext()
      true
    }

    else -> {
      // Unknown tags are still reported as handled.
      true
    }
  }

  val bottomButtonsAction = object : BottomButtonsAction {
    override val nextEnable = MutableLiveData<Boolean>()

    override fun clickNext() {
      handleNextButton()
    }

    // Clears the password field, then finishes with RESULT_CANCELED and an empty password, so no
    // intent is attached.
    override fun clickPrevious() {
      emptyPasswordText()
      finishOnResult(Activity.RESULT_CANCELED, "")
    }
  }

  /**
   * The warning text is set before the state context starts. start receives savedInstanceState,
   * which is null on first creation.
   */
  fun init(savedInstanceState: Bundle?) {
    updateWarningText()
    passwordStateContext.start(savedInstanceState)
  }

  fun saveInstanceState(outState: Bundle) {
    passwordStateContext.saveBundle(outState)
  }

  private fun updateWarningText() {
    personaManagerUtil.getSecureFolderId { userId ->
      warningText.value = if (samsungAccountUtil.getResetWithSamsungAccount(userId) == 0) {
        context.getString(R.string.password_warning_text_reset_sa_off)
      } else {
        context.getString(R.string.password_warning_text_reset_sa_on)
      }
    }
  }

  private fun handleNextButton() {
    passwordStateContext.next()
  }

  private fun createPasswordIntent(password: String): Intent {
    // Gets an Intent from Koin and stores the password under the "password" extra.
    val intent = get<Intent>()
    intent.putExtra("password", password)
    return intent
  }

  private fun finishOnResult(result: Int, password: String) {
    finishOnResult.value = Event(createFinishResult(result, password))
  }

  val finishOnResult = MutableLiveData<Event<FinishResult>>()

  /**
   * Only RESULT_OK builds an intent; RESULT_CANCELED or any other code gives a null intent.
   */
  private fun createFinishResult(result: Int, password: String) =
    if (result == Activity.RESULT_OK) {
      FinishResult(result, createPasswordIntent(password))
    } else {
      FinishResult(result, null)
    }

  override fun showCurrentPassword(password: String) {
    recoverPasswordText.value = password
  }

  override fun complete(password: String) {
    finishOnResult(Activity.RESULT_OK, password)
  }

  override fun updateHeaderText(text: String) {
    headerText.value = text
  }

  override fun emptyPasswordText() {
    emptyPassText.value = Event(Unit)
  }

  override fun updateAllSelectionOnPassword(selectionAll: Boolean) {
    allSelectionOnPasswordText.value = selectionAll
  }

  override fun updateRightButtonText(text: String) {
    rightButtonText.value = text
  }

  override fun updateNextEnable(enable: Boolean) {
    bottomButtonsAction.nextEnable.value = enable
  }

  fun afterTextChanged(text: Editable) {
    passwordStateContext.changeText(text.toString())
  }

  fun clickPasswordToggle() {
    // A null value counts as hidden, so the first toggle shows the password.
    showPassword.value = !(showPassword.value ?: false)
  }

  fun addMenuItem() {
    // Other orientations, such as undefined, post no event.
    when(context.resources.configuration.orientation) {
      Configuration.ORIENTATION_PORTRAIT -> {
        addMenuPortraitMode.value = Event(Unit)
      }
      Configuration.ORIENTATION_LANDSCAPE -> {
        addMenuLandscapeMode.value = Event(Unit)
      }
    }
  }
}

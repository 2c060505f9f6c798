package com.samsung.knox.securefolder.setup.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContextListener

import com.samsung.knox.securefolder.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class LockPinActivityViewModel: BaseViewModel(), KoinComponent, PinStateContextListener {
    val context: Context by inject<Context>()
    /**
     * Lazily injected on first use and handed this view model, so the state machine reports its
     * state, header, text and completion back through the listener overrides below.
     */
    private val contextImpl: PinStateContext by inject { parametersOf(this) }

    var pinStateName: MutableLiveData<String> = MutableLiveData("INTRO")
    var headerText: MutableLiveData<String> = MutableLiveData()
    var pinText: MutableLiveData<String> = MutableLiveData("")
    var checkedText: MutableLiveData<String> = MutableLiveData()
    val finishOnResult = MutableLiveData<Event<FinishResult>>()
    val checkedOnConfirmWithoutTapOk = MutableLiveData<Boolean>(false)
    val allSelectionOnPinText = MutableLiveData<Boolean>(false)
    val editorAction: (Int) -> Boolean = ::editorAction
    val requestOrientationUnspecified = MutableLiveData<Event<Unit>>()
    val updateActivityTitle = MutableLiveData<Event<Unit>>()

    val bottomButtonsAction: BottomButtonsAction = object: BottomButtonsAction {
        override val nextEnable = MutableLiveData<Boolean>()

        override fun clickNext() {
            contextImpl.next()
        }

        override fun clickPrevious() {
            // Previous cancels without result data.
            finishOnResult.value = Event(FinishResult(Activity.RESULT_CANCELED, null))
        }
    }

    fun init(savedInstanceState: Bundle?) {
        val string = context.getString(R.string.confirm_pin_without_tapping_ps)
        checkedText.value = String.format(string, context.getString(R.string.ok))
        // Tablets only refresh the title, while phones ask to free the orientation.
        if (get<DeviceHelper>().isTablet()) {
            updateActivityTitle.value = Event(Unit)
        } else {
            requestOrientationUnspecified.value = Event(Unit)
        }
        // Started after the texts and title events are set; savedInstanceState is null on a fresh
        // launch.
        contextImpl.start(savedInstanceState)
    }

    fun saveInstanceState(outState: Bundle) {
        contextImpl.saveBundle(outState)
    }

    fun clickConfirmWithoutTapOk() {
        // A null value counts as unchecked, so the first click sets true.
        checkedOnConfirmWithoutTapOk.value = !(checkedOnConfirmWithoutTapOk.value == true)
    }

    fun afterTextChanged(text: Editable) {
        contextImpl.changeText(text.toString())
    }

    /**
     * IME_NULL also covers the hardware Enter key; any other action returns false so default
     * editor handling still runs.
     */
    fun editorAction(actionId: Int): Boolean {
        return if (actionId == EditorInfo.IME_NULL ||
            actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_DONE
        ) {
            contextImpl.next()
            true
        } else {
            false
        }
    }

    override fun updatePinState(stateName: String) {
        pinStateName.value = stateName
    }

    override fun showCurrentPin(pin: String) {
        pinText.value = pin
    }

    // This screen keeps its own button text and shows the checkbox by the PIN state it binds.
    override fun updateVisibilityForConfirmWithoutTapOk(enable: Boolean) {}

    override fun updateRightButtonText(text: String) {}

    override fun emptyPinText() {
        pinText.value = ""
    }

    override fun updateHeaderText(text: String) {
        headerText.value = text
    }

    override fun updateNextEnable(enable: Boolean) {
        bottomButtonsAction.nextEnable.value = enable
    }

    override fun updateAllSelectionOnPin(allSelection: Boolean) {
        this.allSelectionOnPinText.value = allSelection
    }

    override fun complete(pin: String) {
        // A fresh Intent from Koin carries the entered PIN under the "password" extra as the
        // RESULT_OK data.
        val intent = get<Intent>()
        intent.putExtra("password", pin)
        finishOnResult.value = Event(FinishResult(Activity.RESULT_OK, intent))
    }
}

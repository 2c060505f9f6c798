/*
 * Switches the global setting function_key_config_doublepress_type to the quick switch value and
 * reports the result to the UI through two LiveData fields. updateViewModel reads the setting and
 * posts whether the button should be active. onClickTurnOnQuickSwitchButton writes the value only
 * when needed, then deactivates the button and posts a toast naming the previous value. Both reads
 * use 0 when the setting is absent.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.model.FunctionDoublePressType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class QuickSwitchViewModel : BaseViewModel(), KoinComponent {
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val saLogging: SALogging by inject()
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val tag: String = this::class.java.simpleName

    /**
     * Both fields are set with postValue, so these methods may run on any thread and observers
     * receive values on the main thread.
     */
    val toastMessage = MutableLiveData<Event<String>>()
    val buttonActivated = MutableLiveData<Event<Boolean>>()

    fun onClickTurnOnQuickSwitchButton() {
        val functionKeyDoublePressType = sfwSettingsWrapper.getIntForGlobal("function_key_config_doublepress_type", 0)

        // Short-circuits so the setting is written only when it differs from quick switch. If the
        // write fails, the method returns early, leaving the button and toast unchanged.
        if (!isSettingQuickSwitch(functionKeyDoublePressType) && !updateSettingToQuickSwitch()) {
            history.e(tag, "Setting Global value failed")
            return
        }

        buttonActivated.postValue(Event(false))
        // Receives the value read before the write, so the toast names the earlier setting; an
        // unchanged quick switch value selects the already-on message.
        updateToastMessage(functionKeyDoublePressType)
    }

    private fun updateSettingToQuickSwitch(): Boolean {
        return sfwSettingsWrapper.putIntForGlobal("function_key_config_doublepress_type", FunctionDoublePressType.QUICK_SWITCH.value)
    }

    private fun isSettingQuickSwitch(functionKeyDoublePressType: Int): Boolean {
        return functionKeyDoublePressType == FunctionDoublePressType.QUICK_SWITCH.value
    }

    fun updateViewModel() {
        val functionKeyDoublePressType = sfwSettingsWrapper.getIntForGlobal("function_key_config_doublepress_type", 0)
        // Posts true (button active) for any value other than quick switch, including the 0
        // default.
        buttonActivated.postValue(Event(functionKeyDoublePressType != FunctionDoublePressType.QUICK_SWITCH.value))
    }

    private fun updateToastMessage(settingValue: Int) {
        if (settingValue != FunctionDoublePressType.QUICK_SWITCH.value) {
            val settingChangedFrom = getSettingChangedFrom(settingValue)
            // The format string takes two arguments: first the previous setting's message, then
            // the quick switch message.
            toastMessage.postValue(
                Event(String.format(
                    context.getString(R.string.quick_switch_turned_on_toast),
                    settingChangedFrom,
                    FunctionDoublePressType.QUICK_SWITCH.message)))
        } else {
            toastMessage.postValue(
                Event(context.getString(R.string.quick_switch_already_turned_on_toast))
            )
        }
    }

    private fun getSettingChangedFrom(settingValue: Int): String {
        // Any value other than CAMERA, WELNETIX or APP, including the 0 default, is reported as
        // SAMSUNG_PAY.
        return when (settingValue) {
            FunctionDoublePressType.CAMERA.value -> FunctionDoublePressType.CAMERA.message
            FunctionDoublePressType.WELNETIX.value -> FunctionDoublePressType.WELNETIX.message
            FunctionDoublePressType.APP.value -> FunctionDoublePressType.APP.message
            else -> FunctionDoublePressType.SAMSUNG_PAY.message
        }
    }
}

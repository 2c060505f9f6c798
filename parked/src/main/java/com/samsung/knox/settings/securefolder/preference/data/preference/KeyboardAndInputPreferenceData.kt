/*
 * Describes the keyboard and input entry, which opens a system Settings screen chosen by the
 * device's initial SDK level. The intent getter picks the target activity through
 * getKeyboardAndInputClassName and disables multi-pane layout. getEventAction then passes that
 * intent to the StartActivity event action. Unlike the other entries here, it overrides neither
 * the summary nor the post-action logging events.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import android.content.Context
import android.content.Intent

import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R

class KeyboardAndInputPreferenceData : PreferenceData, KoinComponent {
    private val deviceUtil by inject<DeviceUtil>()
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    /**
     * This getter is evaluated anew on each access, so the class-name choice runs again at every
     * getEventAction call.
     */
    private val intent: Intent
        get() {
            val intent = get<Intent>()

            intent.setClassName("com.android.settings", getKeyboardAndInputClassName())
            globalSettingsIntentUtil.disableMultiPaneLayout(intent)

            return intent
        }

    override fun getEventAction(context: Context): EventAction =
        get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(intent) }

    override fun getKey(): String = "PREFERENCE_KEYBOARD_AND_INPUT"

    override fun getTitle(context: Context): String = context.getString(R.string.keyboard_and_input)

    /**
     * The choice keys off deviceUtil.getInitSdkVersion(). A value of 30 selects
     * LanguageAndInputSettingsActivity, while 31 or any higher value selects
     * GeneralDeviceSettingsActivity.
     */
    private fun getKeyboardAndInputClassName(): String =
        if (isOverSOS()) {
            "com.android.settings.Settings\$GeneralDeviceSettingsActivity"
        } else {
            "com.android.settings.Settings\$LanguageAndInputSettingsActivity"
        }

    // True when the device first shipped with API level 31 or later
    private fun isOverSOS() = deviceUtil.getInitSdkVersion() >= 31
}

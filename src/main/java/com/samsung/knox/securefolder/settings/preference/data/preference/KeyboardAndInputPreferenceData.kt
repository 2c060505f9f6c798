/*
 * Supplies a settings entry that opens a platform Settings screen for keyboard and input through a
 * StartActivity event action. The target activity depends on the device's initial SDK version: 31
 * or higher picks the general device settings activity, and anything lower picks the language and
 * input activity. getEventAction asks Koin for an Intent, sets that class name and disables
 * multi-pane layout before handing the intent to the action. This entry declares no eventSaLogging
 * of its own.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class KeyboardAndInputPreferenceData : PreferenceData, KoinComponent {

    /**
     * Read only for the initial SDK version that selects the target activity.
     */
    private val deviceUtil by inject<DeviceHelper>()

    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    override val key: String
        get() = "PREFERENCE_KEYBOARD_AND_INPUT"

    override fun getTitle(context: Context): String = context.getString(R.string.keyboard_and_input)

    private fun getIntent(): Intent {
        return get<Intent>().apply {
            // The class name is worked out on every call rather than cached, so it reflects
            // getInitSdkVersion at launch time.
            setClassName("com.android.settings", getKeyboardAndInputClassName())

            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
    }

    override fun getEventAction(context: Context): EventAction = get<EventAction>(named(EventActionType.StartActivity)) {
        parametersOf(getIntent())
    }

    /**
     * Example: an initial SDK of 30 gives LanguageAndInputSettingsActivity, while 31 or 34 give
     * GeneralDeviceSettingsActivity. The dollar signs are escaped so they stay literal
     * nested-class separators.
     */
    private fun getKeyboardAndInputClassName(): String {
        return if (isOverSOS()) {
            "com.android.settings.Settings\$GeneralDeviceSettingsActivity"
        } else {
            "com.android.settings.Settings\$LanguageAndInputSettingsActivity"
        }
    }

    // True when the device's initial SDK version is API 31 (Android S) or later
    private fun isOverSOS(): Boolean {
        return deviceUtil.getInitSdkVersion() >= 31
    }
}

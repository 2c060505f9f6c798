/*
 * Adds a settings entry that opens the system Settings keyboard and input screen. The target
 * activity depends on the device's initial SDK version. With an initial SDK of S or later, it
 * opens the general device settings activity; otherwise it opens the language and input activity.
 * The chosen class goes on an Intent from Koin, multi-pane layout is disabled, and the result
 * becomes the StartActivity action's parameter.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
import android.os.Build
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class KeyboardAndInputPreferenceData: PreferenceData, KoinComponent {

    private val context by inject<Context>()
    private val deviceUtil: DeviceUtil by inject()
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    /**
     * Computed on each read, so the class name is picked again every time the action is resolved.
     */
    private val intent: Intent
        get() = get<Intent>().apply {
            setClassName("com.android.settings", keyboardAndInputClassName)
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }

    /**
     * Example: initSdkVersion 31 (S) gives GeneralDeviceSettingsActivity; 30 gives
     * LanguageAndInputSettingsActivity.
     */
    private val keyboardAndInputClassName: String
        get() = if (isOverSOS) "com.android.settings.Settings\$GeneralDeviceSettingsActivity"
        else "com.android.settings.Settings\$LanguageAndInputSettingsActivity"

    // True when the device's initial SDK version is Android 12 (S) or later
    private val isOverSOS: Boolean
        get() = deviceUtil.initSdkVersion >= Build.VERSION_CODES.S

    /**
     * The Intent is built lazily inside the parameters lambda, when Koin creates the action.
     */
    override fun getEventAction(): EventAction {
        return get(named(EventActionType.StartActivity)) {
            parametersOf(intent)
        }
    }

    override fun getKey(): String {
        return "PREFERENCE_KEYBOARD_AND_INPUT"
    }

    override fun getTitle(): String {
        return context.getString(R.string.keyboard_and_input)
    }
}

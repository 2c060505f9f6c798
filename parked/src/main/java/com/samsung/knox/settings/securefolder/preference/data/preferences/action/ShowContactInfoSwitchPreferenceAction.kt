/*
 * Applies the show-contact-info switch: reads the checked flag from the event bundle, stores it as
 * 1 or 0 through SettingsWrapper, then sets cross-profile contacts search disabled to the opposite
 * value. The three dependencies are fetched from Koin lazily, on first use.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.settings.common.preference.event.EventAction

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ShowContactInfoSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag = ShowContactInfoSwitchPreferenceAction::class.java.simpleName

    /**
     * Koin must provide a History under the "applicationHistory" qualifier by the first call, or
     * the lookup fails at that point.
     */
    private val history: History by lazy { getKoin().get<History>(qualifier = named("applicationHistory")) }
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by lazy { getKoin().get<DevicePolicyManagerUtil>() }
    private val settingsWrapper: SettingsWrapper by lazy { getKoin().get<SettingsWrapper>() }

    override fun start(context: Context, bundle: Bundle) {
        // A missing key reads as false, so contact info is switched off.
        val isChecked = getBundleCheckedValue(bundle)
        // Both steps share one try block: if writing the setting throws, the contacts-search call
        // is skipped and the failure is only logged.
        try {
            putCallerIdToShowOnSettings(isChecked)
            setCrossProfileContactsSearchDisabled(isChecked)
        } catch (e: Exception) {
            history.i(tag, "Exception: ${e.message}")
        }
    }

    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        val isChecked = bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
        history.i(tag, "getBundleCheckedValue - $isChecked")
        return isChecked
    }

    private fun putCallerIdToShowOnSettings(isChecked: Boolean) {
        // compareTo(false) maps true to 1 and false to 0, so a checked switch logs and stores 1.
        history.i(tag, "putCallerIdToShowOnSettings - ${isChecked.compareTo(false)}")
        settingsWrapper.putIntForUser(
            "caller_id_to_show_Secure Folder", isChecked.compareTo(false),
            0, "system"
        )
    }

    // Showing contact info means cross-profile contacts search stays enabled
    private fun setCrossProfileContactsSearchDisabled(isChecked: Boolean) {
        history.i(tag, "setCrossProfileContactsSearchDisabled - $isChecked")
        devicePolicyManagerUtil.setCrossProfileContactsSearchDisabled(!isChecked)
    }

}

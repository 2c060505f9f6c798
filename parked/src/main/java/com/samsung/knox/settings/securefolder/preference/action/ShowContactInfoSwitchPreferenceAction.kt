/*
 * Turns the contact-info switch into two device changes: start reads the checked flag from the
 * event bundle, stores it as a 1 or 0 integer setting, then passes its inverse to the
 * cross-profile contacts search policy. Both writes share one try block, so any exception is
 * logged to the injected application history and never reaches the caller.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShowContactInfoSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag = "ShowContactInfoSwitchPreferenceAction"

    private val history: History by inject(named("applicationHistory"))
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()
    private val settingsWrapper: SettingsWrapper by inject()

    /**
     * Bundle.getBoolean returns false when the key is absent, so a bundle without the flag is
     * treated as unchecked.
     */
    private fun Bundle.getBundleCheckedValue(): Boolean {
        val isChecked = this.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
        history.d(tag, "getBundleCheckedValue - $isChecked")
        return isChecked
    }

    private fun putCallerIdToShowOnSettings(isChecked: Boolean) {
        val value = if (isChecked) 1 else 0
        history.d(tag, "putCallerIdToShowOnSettings - $value")
        settingsWrapper.putIntForUser(
            "caller_id_to_show_Secure Folder",
            if (isChecked) 1 else 0,
            0,
            "system"
        )
    }

    /**
     * The flag is inverted here: checked means contacts search is not disabled, and unchecked
     * disables it.
     */
    private fun setCrossProfileContactsSearchDisabled(isChecked: Boolean) {
        history.d(tag, "setCrossProfileContactsSearchDisabled - $isChecked")
        devicePolicyManagerUtil.setCrossProfileContactsSearchDisabled(!isChecked)
    }

    override fun start(context: Context, bundle: Bundle) {
        bundle.getBundleCheckedValue().let { isChecked ->
            try {
                putCallerIdToShowOnSettings(isChecked)
                setCrossProfileContactsSearchDisabled(isChecked)
            } catch (e: Exception) {
                history.e(tag, "Exception: ${e.message}")
            }
        }
    }
}

/*
 * Applies the show-contact-info switch state from the bundle in two places: a per-user system
 * setting for caller ID display and the device policy's cross-profile contacts search. start reads
 * the boolean once and passes it to both writers in that order. An exception from either writer is
 * caught and logged, so if the second write fails, the first one stays applied.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ShowContactInfoSwitchPreferenceAction: EventAction, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history by lazy { getKoin().get<History>(qualifier = named("applicationHistory")) }
    private val devicePolicyManagerUtil by lazy { getKoin().get<DevicePolicyManagerUtil>() }
    private val settingsWrapper by lazy { getKoin().get<SettingsWrapper>() }
    /**
     * This is resolved on first access, so the user id stays fixed for the lifetime of this
     * instance.
     */
    private val mainUserId by lazy { getKoin().get<UserManagerWrapper>().mainUserId }

    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        // A missing key reads as false, and false then turns the feature off in both places.
        return (bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")).also {
            history.d(tag, "getBundleCheckedValue() - return[$it]")
        }
    }

    private fun putCallerIdToShowOnSettings(value: Boolean) {
        // The setting stores an int, so true is written as 1 and false as 0.
        val intValue = if (value) 1 else 0
        history.d(tag, "putCallerIdToShowOnSettings() - value[$intValue]")
        settingsWrapper.putIntForUser("caller_id_to_show_Secure Folder", intValue, mainUserId, "system")
    }

    private fun setCrossProfileContactsSearchDisabled(checked: Boolean) {
        history.d(tag, "setCrossProfileContactsSearchDisabled() - checked[$checked]")

        // The flag is inverted. A checked value of true passes false, so contacts search stays
        // enabled, and false disables it.
        devicePolicyManagerUtil.setCrossProfileContactsSearchDisabled(!checked)
    }

    override fun start(context: Context, bundle: Bundle) {
        try {
            getBundleCheckedValue(bundle).also {
                putCallerIdToShowOnSettings(it)
                setCrossProfileContactsSearchDisabled(it)
            }
        } catch (e: Exception) {
            history.e(tag, "Exception message[${e.message}]")
        }
    }
}

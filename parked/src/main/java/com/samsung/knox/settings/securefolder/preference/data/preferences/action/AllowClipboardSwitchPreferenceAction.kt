/*
 * Applies the clipboard-sharing switch: start reads the checked flag from the event bundle and
 * passes it to DevicePolicyManagerUtil to allow or block sharing clipboard data to the owner,
 * logging the value first.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.settings.common.preference.event.EventAction

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AllowClipboardSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag = AllowClipboardSwitchPreferenceAction::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()

    private fun allowShareClipboardDataToOwner(isAllow: Boolean) {
        history.i(tag, "allowShareClipboardDataToOwner - $isAllow")
        devicePolicyManagerUtil.allowShareClipboardDataToOwner(isAllow)
    }

    private fun getBundleCheckedValue(bundle: Bundle) =
        bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    /**
     * Any Exception from the policy call is logged and swallowed, so a failed change is not
     * retried. A missing key reads as false and disallows sharing.
     */
    override fun start(context: Context, bundle: Bundle) {
        try {
            allowShareClipboardDataToOwner(getBundleCheckedValue(bundle))
        } catch (e: Exception) {
            history.e(tag, "Exception: ${e.message}")
        }
    }
}

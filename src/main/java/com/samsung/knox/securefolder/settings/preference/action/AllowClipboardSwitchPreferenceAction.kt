/*
 * Passes a switch's checked value from the bundle to the device policy helper, which allows or
 * stops sharing clipboard data to the main user. The value is logged before the call. Any
 * Exception from the call is caught and logged rather than rethrown, so a failure leaves the
 * switch showing the new state without applying it.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AllowClipboardSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag: String = this::class.java.simpleName
    private val history: History by inject(qualifier = named("applicationHistory"))
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()

    private fun allowShareClipboardDataToOwner(checked: Boolean) {
        history.d(tag, "allowShareClipboardDataToMainUser - $checked")
        devicePolicyManagerUtil.allowShareClipboardDataToMainUser(checked)
    }

    /**
     * A missing key reads as false, which turns sharing off.
     */
    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        return bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    override fun start(context: Context, bundle: Bundle) {
        // The log line inside runs before the policy call, so it records the requested value even
        // when applying it then fails.
        try {
            allowShareClipboardDataToOwner(getBundleCheckedValue(bundle))
        } catch (e: Exception) {
            history.e(tag, "Exception: ${e.message}")
        }
    }
}

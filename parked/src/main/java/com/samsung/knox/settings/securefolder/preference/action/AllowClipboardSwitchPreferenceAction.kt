/*
 * Applies the clipboard switch's new checked value as the policy for sharing clipboard data to the
 * owner, through DevicePolicyManagerUtil. Any exception from that call is caught and logged to the
 * application history, so a failure never leaves start. Nothing here sets the switch back when the
 * call fails.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AllowClipboardSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag = "AllowClipboardSwitchPreferenceAction"
    private val history: History by inject(named("applicationHistory"))
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()

    override fun start(context: Context, bundle: Bundle) {
        try {
            allowShareClipboardDataToOwner(getBundleCheckedValue(bundle))
        } catch (e: Exception) {
            history.e(tag, "Exception: " + e.message)
        }
    }

    /**
     * A missing key reads as false, which turns sharing off.
     */
    private fun getBundleCheckedValue(bundle: Bundle): kotlin.Boolean =
        bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    private fun allowShareClipboardDataToOwner(checked: kotlin.Boolean) {
        history.d(tag, "allowShareClipboardDataToOwner - $checked")
        devicePolicyManagerUtil.allowShareClipboardDataToOwner(checked)
    }
}

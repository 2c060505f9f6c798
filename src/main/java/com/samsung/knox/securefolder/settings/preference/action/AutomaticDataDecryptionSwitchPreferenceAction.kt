/*
 * Applies a switch preference's new state to automatic data decryption. start reads the boolean
 * stored under "BUNDLE_KEY_CHECKED_VALUE", hands it unchanged to the helper, and then logs the
 * value.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.AutomaticDataDecryptionHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutomaticDataDecryptionSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag: String = "AutomaticDataDecryptionSwitchPreferenceAction"
    private val history : History by inject(named("applicationHistory"))
    private val automaticDataDecryptionHelper : AutomaticDataDecryptionHelper by inject()

    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        // Bundle.getBoolean returns false when the key is absent, so a bundle without the value
        // switches the setting off.
        return bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    override fun start(context: Context, bundle: Bundle) {
        val checked: Boolean = getBundleCheckedValue(bundle)
        automaticDataDecryptionHelper.setAutomaticDataDecryption(checked)
        // Logging comes after the helper call, so a failing setter leaves no log line.
        history.i(tag, "start - checked : $checked")
    }
}

/*
 * Turns automatic data decryption on or off from the switch event: start reads the checked flag
 * from the bundle and passes it straight to AutomaticDataDecryptionHelper.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.AutomaticDataDecryptionHelper
import com.samsung.knox.settings.common.preference.event.EventAction

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutomaticDataDecryptionSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag = AutomaticDataDecryptionSwitchPreferenceAction::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val automaticDataDecryptionHelper: AutomaticDataDecryptionHelper by inject()

    private fun getBundleCheckedValue(bundle: Bundle) =
        bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    override fun start(context: Context, bundle: Bundle) {
        val isChecked = getBundleCheckedValue(bundle)
        // There is no exception handling, so a failing helper call propagates and skips the log
        // line below. A missing key reads as false and turns the feature off.
        automaticDataDecryptionHelper.setAutomaticDataDecryption(isChecked)
        history.i(tag, "start - checked : $isChecked")
    }
}

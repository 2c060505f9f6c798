/*
 * Applies the hide content switch. start reads the checked flag from the event bundle, passes it
 * unchanged to HideContentSwitchPreferenceHelper.setHideContentActivation, and logs it afterwards,
 * so the log line appears only if the helper returns without throwing.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideContentSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag = "HideContentSwitchPreferenceAction"

    private val history: History by inject(named("applicationHistory"))
    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()

    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        // Bundle.getBoolean returns false when the key is absent, so a bundle without the flag
        // passes false to setHideContentActivation.
        return bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    override fun start(context: Context, bundle: Bundle) {
        getBundleCheckedValue(bundle).also { checked ->
            hideContentSwitchPreferenceHelper.setHideContentActivation(checked)
            history.i(tag, "start - checked : $checked")
        }
    }
}

/*
 * Passes the hide-content switch state from a preference event Bundle to an injected helper that
 * applies the activation, then records the value in the application history.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideContentSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag = HideContentSwitchPreferenceAction::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()

    /**
     * Bundle.getBoolean returns false when the key is absent, so a Bundle without the value turns
     * the activation off.
     */
    private fun Bundle.getBundleCheckedValue(): Boolean {
        return getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    override fun start(context: Context, bundle: Bundle) {
        val checked = bundle.getBundleCheckedValue()
        // Unlike the locked-screen action, the checked value goes through unchanged rather than
        // negated.
        hideContentSwitchPreferenceHelper.setHideContentActivation(checked)
        history.i(tag, "start - checked : $checked")
    }
}

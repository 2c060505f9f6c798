/*
 * Turns a settings switch event into a change of the hide-content activation. start reads the
 * boolean stored under BUNDLE_KEY_CHECKED_VALUE, passes it unchanged to the injected helper, and
 * then writes it to the application history.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideContentSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag = "HideContentSwitchPreferenceAction"

    private val history: History by inject(named("applicationHistory"))

    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()

    /**
     * Bundle.getBoolean returns false when the key is absent, so a bundle without the value turns
     * activation off.
     */
    private fun getBundleCheckedValue(bundle: Bundle) : Boolean =
        bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    /* Start - checked value 값에 대한 활성화를 설정한다. */
    override fun start(context: Context, bundle: Bundle) {
        val checked = getBundleCheckedValue(bundle)

        hideContentSwitchPreferenceHelper.setHideContentActivation(checked)

        // This runs after the helper call, so the entry is written only when that call returns
        // normally.
        history.i(tag, "start - checked : $checked")
    }
}

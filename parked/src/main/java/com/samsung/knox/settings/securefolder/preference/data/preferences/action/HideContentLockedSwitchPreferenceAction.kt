/*
 * Maps the locked-screen hide-content switch, read from a preference event Bundle, onto the
 * lock-screen private notification setting, logging the value to the application history first.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideContentLockedSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag = HideContentLockedSwitchPreferenceAction::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val notificationContentHelper: NotificationContentHelper by inject()

    private fun Bundle.getBundleCheckedValue(): Boolean {
        return getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    override fun start(context: Context, bundle: Bundle) {
    	val checked = bundle.getBundleCheckedValue()
        history.i(tag, "start - checked : $checked")

	// The switch means hide, so the stored allow flag is its negation: checked writes false, and
	// unchecked writes true, including an absent key, which getBoolean reads as false.
	notificationContentHelper.setLockScreenAllowPrivateNotification(!checked)
    }
}

/*
 * Maps the hide-content switch onto the lock-screen private-notification setting. start reads the
 * checked flag from the bundle, logs it, and passes its inverse to the helper.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideContentLockedSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag = "HideContentLockedSwitchPreferenceAction"
    private val history : History by inject(named("applicationHistory"))
    private val notificationContentHelper : NotificationContentHelper by inject()

    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        // A missing key reads as false, which allows private content on the lock screen.
        return bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    override fun start(context: Context, bundle: Bundle) {
        val checked = getBundleCheckedValue(bundle)
        history.i(tag, "start - checked : $checked")
        // The value is inverted: checked=true (hide content) calls
        // setLockScreenAllowPrivateNotification(false), and unchecked allows it.
        notificationContentHelper.setLockScreenAllowPrivateNotification(!checked)
    }
}

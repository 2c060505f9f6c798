/*
 * Applies the switch that hides notification content while locked. start reads the checked flag
 * from the event bundle and logs it before calling NotificationContentHelper. It passes the helper
 * the inverse of the flag.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideContentLockedSwitchPreferenceAction : EventAction, KoinComponent {

    private val tag = "HideContentLockedSwitchPreferenceAction"

    private val history: History by inject(named("applicationHistory"))
    private val notificationContentHelper: NotificationContentHelper by inject()

    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        // A missing key reads as false, so after the inversion below it allows private
        // notifications on the lock screen.
        return bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    override fun start(context: Context, bundle: Bundle) {
        getBundleCheckedValue(bundle).also { checked ->
            history.i(tag, "start - checked : $checked")
            // The flag is inverted before the call: checked true becomes
            // setLockScreenAllowPrivateNotification(false).
            notificationContentHelper.setLockScreenAllowPrivateNotification(!checked)
        }
    }
}

/*
 * Handles the show-content switch by reading the checked flag from the event bundle, logging it,
 * and passing it unchanged to the notification helper's lock-screen private notification setting.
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

class ShowContentSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag = "ShowContentSwitchPreferenceAction"

    private val history: History by inject(named("applicationHistory"))
    private val notificationContentHelper: NotificationContentHelper by inject()

    /**
     * A missing key yields false, so an event without the flag turns private lock-screen
     * notifications off.
     */
    private fun Bundle.getBundleCheckedValue() = this.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

    override fun start(context: Context, bundle: Bundle) {
        bundle.getBundleCheckedValue().let { isChecked ->
            history.i(tag, "start - checked : $isChecked")
            notificationContentHelper.setLockScreenAllowPrivateNotification(isChecked)
        }
    }
}

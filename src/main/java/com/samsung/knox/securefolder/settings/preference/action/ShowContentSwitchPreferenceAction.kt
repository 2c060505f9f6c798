/*
 * Copies the notification-content switch state from the bundle into the lock-screen
 * private-notification setting through the helper. The context is not used. A missing checked key
 * reads as false and is passed on as false.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ShowContentSwitchPreferenceAction: EventAction, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history by lazy { getKoin().get<History>(qualifier = named("applicationHistory")) }
    private val notificationContentHelper by lazy { getKoin().get<NotificationContentHelper>() }

    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        return bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }

    override fun start(context: Context, bundle: Bundle) {
        val checked = getBundleCheckedValue(bundle)
        history.i(tag, "start - checked : $checked")
        notificationContentHelper.setLockScreenAllowPrivateNotification(checked)
    }
}

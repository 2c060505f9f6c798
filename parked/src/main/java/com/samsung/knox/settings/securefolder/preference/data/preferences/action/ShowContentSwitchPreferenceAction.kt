/*
 * Applies the show-content switch: reads the checked flag from the event bundle, logs it and
 * passes it unchanged to setLockScreenAllowPrivateNotification on NotificationContentHelper.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.settings.common.preference.event.EventAction

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ShowContentSwitchPreferenceAction : EventAction, KoinComponent {
    private val tag = ShowContentSwitchPreferenceAction::class.java.simpleName
    private val history: History by lazy { getKoin().get<History>(qualifier = named("applicationHistory")) }
    private val notificationContentHelper: NotificationContentHelper by lazy { getKoin().get<NotificationContentHelper>() }

    override fun start(context: Context, bundle: Bundle) {
        val isChecked = getBundleCheckedValue(bundle)
        history.i(tag, "start - checked : $isChecked")
        // There is no try block here, unlike the contact-info action, so an exception from the
        // helper propagates out of start.
        notificationContentHelper.setLockScreenAllowPrivateNotification(isChecked)
    }

    private fun getBundleCheckedValue(bundle: Bundle): Boolean {
        // If the key is absent, this returns false.
        return bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
    }
}

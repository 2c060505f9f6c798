/*
 * Supplies the data behind a show-content switch preference. Its title and summary are fixed
 * resource strings, and its checked state is read from the lock-screen private-notification
 * setting through an injected helper. Its event action is resolved from Koin by a named qualifier.
 * The key, enabled state, visibility and both event lists fall back to the interface defaults.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ShowContentSwitchPreferenceData : SwitchPreferenceData, KoinComponent {
    private val notificationContentHelper: NotificationContentHelper by inject()

    /**
     * The switch is checked only when the helper reports exactly 1; any other value, such as 0,
     * leaves it off.
     */
    private fun isCheckedWithLockScreeAllowPrivateNotifications() =
        notificationContentHelper.getLockScreenAllowPrivateNotifications() == 1

    override val key: String
        get() = super.key

    override fun getTitle(context: Context): String = context.getString(R.string.show_content)

    override fun getSummary(context: Context): String = context.getString(R.string.show_content_summary)

    override fun isEnabled(context: Context): Boolean = super.isEnabled(context)

    override val isVisible: Boolean
        get() = super.isVisible

    /**
     * Computed on each read, so the switch follows the current setting instead of a cached value.
     */
    override val isChecked: Boolean
        get() = isCheckedWithLockScreeAllowPrivateNotifications()

    /**
     * A Koin lookup runs on every read, under the ShowContentSwitchPreference qualifier.
     */
    override val eventAction: EventAction
        get() = get(named(EventActionType.ShowContentSwitchPreference))

    override val postEventActionEvents: List<SaLoggingEvent>
        get() = super.postEventActionEvents

    override val postUpdatingEvents: List<SaLoggingEvent>
        get() = super.postUpdatingEvents

    companion object
}

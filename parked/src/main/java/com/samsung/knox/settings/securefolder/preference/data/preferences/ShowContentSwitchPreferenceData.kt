/*
 * Backs the Secure Folder "show content" switch, whose checked state mirrors the lock-screen
 * private-notifications value from NotificationContentHelper. Title and summary come from string
 * resources. Each read of the post-processing lists resolves one fresh event through getKoin(),
 * and the status event carries the current checked value.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context

import bb.b0_2

import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import dc.a_2

internal class ShowContentSwitchPreferenceData : SwitchPreferenceData, a_2 {
    private val context: Context by inject()
    private val notificationContentHelper: NotificationContentHelper by inject()

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())

    override val title: String
        get() = context.getString(R.string.show_content)

    override val summary: String
        get() = context.getString(R.string.show_content_summary)

    /**
     * Recomputed on every read, with no caching between reads.
     */
    override val isChecked: Boolean
        get() = isCheckedWithLockScreeAllowPrivateNotifications()

    override val eventAction: EventAction
        get() = getKoin().get(b0_2.M(EventActionType.ShowContentSwitchPreference))

    private fun createPostEventActionEvent(): PostProcessingEvent =
        getKoin().get(b0_2.M(SaLoggingEventType.SA_EVENT)) {
            // The logging event is resolved again each time the list property is read.
            b0_2.R(
                "330",
                "3300"
            )
        }

    private fun createPostUpdatingEvent(): PostProcessingEvent =
        getKoin().get(b0_2.M(SaLoggingEventType.SA_STATUS)) {
            // isChecked is evaluated when the lambda runs, so the status sent is the value at that
            // moment.
            b0_2.R(
                "3300",
                isChecked
            )
        }

    /**
     * Only an exact 1 counts as checked, so 0 or any other value leaves the switch off.
     */
    private fun isCheckedWithLockScreeAllowPrivateNotifications(): Boolean =
        notificationContentHelper.getLockScreenAllowPrivateNotifications() == 1

    companion object
}

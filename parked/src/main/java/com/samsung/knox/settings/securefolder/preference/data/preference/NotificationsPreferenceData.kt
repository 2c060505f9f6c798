/*
 * Builds the notifications entry, whose tap target depends on the platform version. Because
 * versionUtil is injected lazily, it is first resolved when getIntent runs, not when the object is
 * created. A tap resolves a StartActivity action with the chosen intent and one SA_EVENT logging
 * event.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

class NotificationsPreferenceData : PreferenceData, KoinComponent {

    private val versionUtil: VersionUtil by inject()

    override val key: String
        get() = "PREFERENCE_KEY_NOTIFICATIONS"

    override fun getTitle(context: Context): String =
        context.getString(com.samsung.knox.settings.securefolder.R.string.notifications)

    override fun getEventAction(context: Context) = get<EventAction>(qualifier(EventActionType.StartActivity)) {
        parametersOf(getIntent())
    }

    override fun getPostEventActionEvents() = listOf(createPostEventActionEvent())

    /**
     * Uses the same "300"/"3005" pair as the notifications-and-data entry, so both taps log
     * identical codes.
     */
    private fun createPostEventActionEvent() = get<PostProcessingEvent>(
        qualifier = qualifier(SaLoggingEventType.SA_EVENT),
        parameters = { parametersOf("300", "3005") }
    )

    // Newer platform versions open the list-style notifications screen
    private fun getIntent(): Intent =
        get<Intent>().apply {
            // Both branches keep the package fixed and differ only in the activity class:
            // isOverBOS returning false selects NotificationsActivity, and true selects
            // ListNotificationsActivity.
            if (!versionUtil.isOverBOS()) {
                setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.settings.securefolder.view.activity.NotificationsActivity"
                )
            }
            else {
                setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.settings.securefolder.view.activity.ListNotificationsActivity"
                )
            }
        }
}

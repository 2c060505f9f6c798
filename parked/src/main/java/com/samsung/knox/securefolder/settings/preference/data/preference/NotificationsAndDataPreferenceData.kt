/*
 * Describes one settings entry that opens the notifications-and-data screen and then logs one
 * event. Koin supplies every collaborator. The start-activity EventAction is given an Intent built
 * by getIntent. The post-action list holds one logging event, resolved under the SA_EVENT
 * qualifier with two fixed id strings.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.PostProcessingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class NotificationsAndDataPreferenceData : PreferenceData, KoinComponent {
    override fun getKey(): String =
        "PREFERENCE_KEY_NOTIFICATIONS_AND_DATA"
    override fun getTitle(context: Context): String =
        context.getString(R.string.notifications_and_data)

    /**
     * The Intent is built before the lookup and passed as the Koin parameter, so the action bound
     * to StartActivity receives it.
     */
    override fun getEventAction(context: Context): EventAction =
        get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(getIntent()) }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    private fun getIntent(): Intent {
        // Only the target component is set here; any action or flags come from the Intent that
        // Koin provides.
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.NotificationsAndDataActivity"
            )
        }
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The two strings are passed in order as the Koin parameters of the event bound to this
        // qualifier.
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("300", "3005")
        }
    }
}

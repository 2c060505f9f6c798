/*
 * Describes the app notifications entry: its title comes from the app_notifications string, and
 * tapping it starts an activity through an EventAction resolved from Koin under the StartActivity
 * qualifier. AppNotificationsIntentHelper builds the target intent and receives the same string
 * resource id. One logging event, resolved under the SA_EVENT qualifier, is reported after the
 * action.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.AppNotificationsIntentHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AppNotificationsPreferenceData : PreferenceData, KoinComponent {

    /**
     * Lazy injection: Koin supplies the helper on the first read of intent, not when the object is
     * constructed.
     */
    private val appNotificationsIntentHelper by inject<AppNotificationsIntentHelper>()

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // Codes are handed positionally to the SA_EVENT-qualified definition.
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "330",
                "3302"
            )
        }
    }

    /**
     * A computed property, so every read calls the helper again; the helper gets the same resource
     * id that getTitle uses.
     */
    private val intent: Intent
        get() = appNotificationsIntentHelper.createNotificationAppListActivity(
            com.samsung.knox.settings.securefolder.R.string.app_notifications
        )

    override fun getTitle(context: Context): String = context.getString(
        com.samsung.knox.settings.securefolder.R.string.app_notifications
    )

    override fun getEventAction(context: Context): EventAction =
        get<EventAction>(named(EventActionType.StartActivity)) {
            parametersOf(intent)
        }

    /**
     * Always a single event, resolved from Koin again on each call.
     */
    override fun getPostEventActionEvents(): List<PostProcessingEvent> =
        listOf(createPostEventActionEvent())
}

/*
 * Supplies the notifications-and-data row of the Secure Folder settings list with a fixed key, a
 * localized title and no summary override. Reading eventAction builds an intent aimed at a fixed
 * package and activity class and hands it to the container's StartActivity action;
 * postEventActionEvents adds one analytics event with the given screen and event ids.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent

import bb.named
import bb.parametersOf

import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import dc.KoinComponent
import dc.get

class NotificationsAndDataPreferenceData : PreferenceData, KoinComponent {

    override val key: String
        get() = "PREFERENCE_KEY_NOTIFICATIONS_AND_DATA"

    override val title: String
        get() = get<Context>().getString(R.string.notifications_and_data)

    override val eventAction: EventAction
        get() = get(named(EventActionType.StartActivity)) {
            parametersOf(intent)
        }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    // Logging event with screen id "300" and event id "3005"
    private fun createPostEventActionEvent(): PostProcessingEvent =
        get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("300", "3005")
        }

    private val intent: Intent
        get() = get<Intent>().apply {
            setClassName("com.samsung.knox.securefolder", "com.samsung.knox.settings.securefolder.view.activity.NotificationsAndDataActivity")
        }
}

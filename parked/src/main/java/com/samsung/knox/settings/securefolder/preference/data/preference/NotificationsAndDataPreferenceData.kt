/*
 * Builds the entry that opens the notifications-and-data screen. It shows only a title, and on tap
 * it resolves a StartActivity action with an explicit intent plus one SA_EVENT logging event.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

class NotificationsAndDataPreferenceData : PreferenceData, KoinComponent {

    override val key: String
        get() = "PREFERENCE_KEY_NOTIFICATIONS_AND_DATA"

    override fun getTitle(context: Context): String =
        context.getString(com.samsung.knox.settings.securefolder.R.string.notifications_and_data)

    /**
     * The parameter lambda runs when Koin resolves the action, so getIntent is evaluated on each
     * call to getEventAction.
     */
    override fun getEventAction(context: Context) = get<EventAction>(qualifier(EventActionType.StartActivity)) {
        parametersOf(getIntent())
    }

    override fun getPostEventActionEvents() = listOf(createPostEventActionEvent())

    /**
     * Passes the two code strings "300" and "3005" to the logging event; the notifications entry
     * passes the same pair.
     */
    private fun createPostEventActionEvent() = get<PostProcessingEvent>(
        qualifier = qualifier(SaLoggingEventType.SA_EVENT),
        parameters = { parametersOf("300", "3005") }
    )

    private fun getIntent(): Intent =
        get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.NotificationsAndDataActivity"
            )
        }

}

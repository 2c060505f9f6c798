/*
 * Builds the settings-list entry that opens the secure folder's "more settings" screen. The list
 * reads key, title and summary for display. On tap it asks getEventAction for a Koin-resolved
 * StartActivity action that carries an explicit intent. It also asks getPostEventActionEvents for
 * one logging event resolved under the SA_EVENT qualifier.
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

class MorePreferenceData : PreferenceData, KoinComponent {

    override val key: String
        get() = "PREFERENCE_MORE_SETTINGS"

    override fun getTitle(context: Context): String = context.getString(
        com.samsung.knox.settings.securefolder.R.string.more_settings
    )

    /**
     * Joins the data_usage and settings_uninstall strings with the comma resource plus a literal
     * space, so the summary reads as a two-item list in the current locale.
     */
    override fun getSummary(context: Context): String {
        return context.getString(com.samsung.knox.settings.securefolder.R.string.data_usage) +
            context.getString(com.samsung.knox.settings.securefolder.R.string.comma) +
            " " +
            context.getString(com.samsung.knox.settings.securefolder.R.string.settings_uninstall)
    }

    override fun getEventAction(context: Context) = get<EventAction>(qualifier(EventActionType.StartActivity)) {
        parametersOf(getIntent())
    }

    override fun getPostEventActionEvents() = listOf(createPostEventActionEvent())

    private fun createPostEventActionEvent() = get<PostProcessingEvent>(
        qualifier = qualifier(SaLoggingEventType.SA_EVENT),
        parameters = { parametersOf("300", "3009") }
    )

    /**
     * Sets an explicit package and class on the Koin-provided intent, so the activity is named
     * directly rather than matched through intent filters.
     */
    private fun getIntent(): Intent =
        get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.MoreActivity"
            )
        }
}

/*
 * Supplies the title, two-part summary, stable key, click action and analytics event for a
 * settings entry that opens MoreActivity. Collaborators are resolved from Koin on each call.
 * getEventAction builds an explicit Intent and hands it as a parameter to the EventAction bound to
 * StartActivity. eventSaLogging wraps one SA_EVENT logging event.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MorePreferenceData : PreferenceData, KoinComponent {
    override fun getTitle(context: Context): String = context.getString(R.string.more_settings)

    override fun getSummary(context: Context): String {
        val dataUsage = context.getString(R.string.data_usage)
        val comma = context.getString(R.string.comma)
        val uninstall = context.getString(R.string.settings_uninstall)

        // Joins the strings with the comma resource followed by one space. With data_usage "A",
        // comma "," and settings_uninstall "B", the result is "A, B".
        return "$dataUsage$comma $uninstall"
    }

    override fun getEventAction(context: Context): EventAction = get(named(EventActionType.StartActivity)) {
        parametersOf(getIntent())
    }

    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(
        createPostEventActionEvent()
    )

    private fun createPostEventActionEvent() = get<SaLoggingEvent>(
        named(SaLoggingEventType.SA_EVENT)
    ) {
        parametersOf(
            "300",
            "SFE3009"
        )
    }

    private fun getIntent(): Intent {
        // The Intent comes from Koin and is then given a literal package and class name, so the
        // launch is aimed at that one activity.
        return get<Intent>().also {
            it.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.MoreActivity"
            )
        }
    }

    override val key: String get() = "PREFERENCE_MORE_SETTINGS"
}

/*
 * Builds the entry for other security settings, with a title, a summary and a tap that starts
 * OtherSecurityActivity and logs one SA_EVENT. Unlike the sibling entries, its key comes from a
 * public constant. Its intent's package comes from the caller's context rather than a fixed
 * string.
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

class OtherSecuritySettingPreferenceData : PreferenceData, KoinComponent {

    /**
     * Exposing the key as a compile-time constant lets other code refer to this entry without
     * hard-coding the string.
     */
    companion object {
        const val PREFERENCE_OTHER_SECURITY_SETTINGS = "PREFERENCE_OTHER_SECURITY_SETTINGS"
    }

    override fun getKey(): String =
        PREFERENCE_OTHER_SECURITY_SETTINGS

    override fun getTitle(context: Context): String =
        context.getString(com.samsung.knox.settings.securefolder.R.string.other_security_settings)

    override fun getSummary(context: Context): String =
        context.getString(com.samsung.knox.settings.securefolder.R.string.other_security_settings_summary)

    override fun getEventAction(context: Context) = get<EventAction>(qualifier(EventActionType.StartActivity)) {
        parametersOf(getIntent(context))
    }

    override fun getPostEventActionEvents() = listOf(createPostEventActionEvent())

    private fun createPostEventActionEvent() = get<PostProcessingEvent>(
        qualifier = qualifier(SaLoggingEventType.SA_EVENT),
        parameters = { parametersOf("300", "3011") }
    )

    /**
     * setClassName(Context, String) takes the package name from the context, so the activity is
     * looked up in whichever package the passed context belongs to rather than in a fixed one.
     */
    private fun getIntent(context: Context): Intent = get<Intent>().apply {
        setClassName(context, "com.samsung.knox.settings.securefolder.view.activity.OtherSecurityActivity")
    }
}

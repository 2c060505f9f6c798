/*
 * Provides the title, summary, key, click action and analytics event for an entry that opens
 * OtherSecurityActivity. getEventAction passes its Context on to getIntent so the Intent can be
 * addressed through that Context. It then hands the Intent to the StartActivity EventAction
 * resolved from Koin.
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

class OtherSecuritySettingPreferenceData : PreferenceData, KoinComponent {
    override fun getTitle(context: Context): String = context.getString(R.string.other_security_settings)

    override fun getSummary(context: Context): String = context.getString(R.string.other_security_settings_summary)

    override val key: String get() = "PREFERENCE_OTHER_SECURITY_SETTINGS"

    override fun getEventAction(context: Context): EventAction = get(named(EventActionType.StartActivity)) {
        parametersOf(getIntent(context))
    }

    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(
        createPostEventActionEvent()
    )

    /**
     * Each read of eventSaLogging calls this again, asking Koin for an SA_EVENT logging event
     * built from the two fixed string arguments.
     */
    private fun createPostEventActionEvent() = get<SaLoggingEvent>(
        named(SaLoggingEventType.SA_EVENT)
    ) {
        parametersOf(
            "300",
            "SFE3010"
        )
    }

    private fun getIntent(context: Context): Intent {
        return get<Intent>().also {
            // This overload takes the package name from the given Context instead of a literal, so
            // the target package is whatever package that Context belongs to.
            it.setClassName(
                context,
                "com.samsung.knox.securefolder.settings.view.activity.OtherSecurityActivity"
            )
        }
    }

    companion object
}

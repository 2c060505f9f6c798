/*
 * Defines the settings entry that opens the system Settings app's data usage summary. A click
 * builds an explicit Intent to that activity. GlobalSettingsIntentUtil then adjusts the Intent to
 * enable up navigation, set the fragment title from this module's data_usage string, and hide the
 * action-bar search icon. The result is wrapped in a StartActivity EventAction, and one analytics
 * event is logged.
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
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class DataUsageSummaryPreferenceData : PreferenceData, KoinComponent {
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    override val key: String get() = "PREFERENCE_DATA_USAGE_SUMMARY"

    override fun getTitle(context: Context): String {
        return context.getString(R.string.data_usage)
    }

    override val eventSaLogging: List<SaLoggingEvent> get() {
        val logs = mutableListOf<SaLoggingEvent>()
        logs.add(createPostEventActionEvent())
        return logs
    }

    private fun createPostEventActionEvent(): SaLoggingEvent {
        // The two strings are passed positionally to the SA_EVENT definition.
        return get(named(SaLoggingEventType.SA_EVENT), parameters = { parametersOf("340", "SFE3403") })
    }

    override fun getEventAction(context: Context): EventAction {
        // A new Intent is built per call and passed as a Koin parameter to the StartActivity
        // definition.
        val intent: Intent = getIntent(context)
        return get(named(EventActionType.StartActivity), { parametersOf(intent) })
    }

    private fun getIntent(context: Context): Intent {
        return getIntentForSecureFolder(context)
    }

    /**
     * All three helper calls modify this same Intent after its component is set, and the title
     * goes in as the caller's package name plus a resource id rather than resolved text.
     */
    private fun getIntentForSecureFolder(context: Context): Intent {
        val intent = get<Intent>()
        // The escaped dollar names the nested class Settings$DataUsageSummaryActivity instead of
        // starting a string template.
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$DataUsageSummaryActivity"
        )
        globalSettingsIntentUtil.enableNavigationUp(intent)
        globalSettingsIntentUtil.setFragmentTitle(
            intent, context.packageName,
            R.string.data_usage
        )
        globalSettingsIntentUtil.disableSearchIconInActionBar(intent)
        return intent
    }
}

/*
 * Describes one settings entry that opens a system Settings screen. It supplies a fixed key, a
 * localized title, an event action, and one logging event to post after the action runs. The event
 * action is a Koin-resolved start-activity action whose intent targets an Android Settings
 * activity. The context and intent util are injected lazily, so they are only resolved when first
 * used.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent

import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AdvancedSettingsPreferenceData : PreferenceData, KoinComponent {

    private val context : Context by inject()
    private val globalSettingsIntentUtil : GlobalSettingsIntentUtil by inject()

    /**
     * Each call takes a fresh Intent from Koin, enables up navigation and hides the action-bar
     * search icon on it, then names the target by explicit package and class; the escaped dollar
     * sign keeps the inner-class separator literal instead of starting a Kotlin string template.
     */
    private fun createAdvancedSettingsActivityIntent(): Intent {
        val intent = get<Intent>()
        globalSettingsIntentUtil.enableNavigationUp(intent)
        globalSettingsIntentUtil.disableSearchIconInActionBar(intent)
        intent.setClassName("com.android.settings",
                "com.android.settings.Settings\$ConfigureNotificationMoreSettingsActivity")
        return intent
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // Resolves the event registered under the SA_EVENT qualifier, passing two fixed string
        // codes as its parameters.
        return get(named(SaLoggingEventType.SA_EVENT)) { parametersOf("312", "3306") }
    }

    override fun getKey(): String {
        return "PREFERENCE_ADVANCED_SETTINGS"
    }

    override fun getTitle(): String {
        return context.getString(R.string.advanced_settings)
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    /**
     * The intent is built inside the parameters lambda, so each call hands the resolved
     * start-activity action a newly built intent.
     */
    override fun getEventAction(): EventAction {
        return get(named(EventActionType.StartActivity)) {
            parametersOf(createAdvancedSettingsActivityIntent())
        }
    }
}

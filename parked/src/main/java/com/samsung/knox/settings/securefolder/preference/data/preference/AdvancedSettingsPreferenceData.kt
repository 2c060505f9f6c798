/*
 * Describes the advanced settings entry of a preference screen: a fixed key, a title from string
 * resources, a click action and one logging event reported after that action. The click action is
 * an EventAction that Koin resolves under the StartActivity qualifier, given an intent that
 * targets a system Settings activity. The logging event is also resolved from Koin, under the
 * SA_EVENT qualifier, with two fixed string codes.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AdvancedSettingsPreferenceData : PreferenceData, KoinComponent {

    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    private fun createAdvancedSettingsActivityIntent(): Intent {
        // Starts from the Intent Koin supplies, asks GlobalSettingsIntentUtil to enable
        // up-navigation and hide the action bar search icon, then pins the explicit target
        // component.
        return get<Intent>().apply {
            globalSettingsIntentUtil.enableNavigationUp(this)
            globalSettingsIntentUtil.disableSearchIconInActionBar(this)
            // Naming the com.android.settings package and class makes this an explicit intent, so
            // no intent-filter matching is involved.
            setClassName("com.android.settings", INTENT_CLASS_NAME)
        }
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The two codes go positionally to the SA_EVENT definition, which decides what they mean.
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("312", "3306")
        }
    }

    override fun getKey(): String = "PREFERENCE_ADVANCED_SETTINGS"

    override fun getTitle(context: Context): String = context.getString(
        com.samsung.knox.settings.securefolder.R.string.advanced_settings
    )

    override fun getEventAction(context: Context): EventAction =
        get<EventAction>(named(EventActionType.StartActivity)) {
            parametersOf(createAdvancedSettingsActivityIntent())
        }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> = listOf(
        createPostEventActionEvent()
    )

    companion object {
        // The dollar sign is escaped because the target is a nested class whose binary name
        // contains $; unescaped, Kotlin would read it as a string template.
        private const val INTENT_CLASS_NAME =
                "com.android.settings.Settings\$ConfigureNotificationMoreSettingsActivity"
    }
}

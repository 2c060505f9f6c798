/*
 * Defines the privacy policy preference entry, with a fixed key and a title from a string
 * resource, and returns its click action and follow-up event from Koin. The click action is
 * resolved under the privacy-policy event action qualifier. The post-processing list holds one
 * logging event, built from the logging-event definition with two fixed parameters.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context

import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PrivacyPolicyPreferenceData : PreferenceData, KoinComponent {
    private companion object {
        const val KEY_PREFERENCE = "PREFERENCE_KEY_PRIVACY_POLICY"
    }

    /**
     * Resolved lazily, so Koin supplies the Context on the first getTitle call.
     */
    private val context: Context by inject()

    override fun getKey() = KEY_PREFERENCE

    override fun getTitle() = context.getString(R.string.privacy_policy)

    override fun getEventAction(): EventAction {
        return get(qualifier = named(EventActionType.PrivacyPolicyPreference))
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        // The returned list always holds exactly one event.
        return listOf(createPostEventActionEvent())
    }

    // region Create Post Event Action Event
    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The two strings are handed, in this order, as definition parameters to the logging-event
        // definition, which decides what they mean.
        return get(qualifier = named(SaLoggingEventType.SA_EVENT)) { parametersOf("300", "3903") }
    }
    // endregion
}

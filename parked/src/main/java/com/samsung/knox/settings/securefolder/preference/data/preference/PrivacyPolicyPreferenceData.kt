/*
 * Describes the privacy policy entry of the settings list to the preference framework: a fixed
 * key, a title read from resources, a click action and one post-processing event. The action and
 * the event are both looked up in Koin by qualifier, so what they actually do is set by the bound
 * definitions, not here.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PrivacyPolicyPreferenceData : PreferenceData, KoinComponent {

    /**
     * Resolves the event under the SA_EVENT qualifier on every call and passes the two code
     * strings "300" and "3014" as Koin parameters, in that order.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = { parametersOf("300", "3014") }
        )
    }

    override fun getEventAction(context: Context): EventAction {
        return get(qualifier = named(EventActionType.PrivacyPolicyPreference))
    }

    override fun getKey(): String {
        return "PREFERENCE_KEY_PRIVACY_POLICY"
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.privacy_policy)
    }
}

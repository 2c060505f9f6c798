/*
 * Describes the privacy policy entry. Its title and fixed key come from this class, and its click
 * behaviour comes from the EventAction bound to the PrivacyPolicyPreference qualifier, resolved
 * without parameters.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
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

class PrivacyPolicyPreferenceData : PreferenceData, KoinComponent {
    override fun getTitle(context: Context): String = context.getString(R.string.privacy_policy)

    override val key: String get() = "PREFERENCE_KEY_PRIVACY_POLICY"

    override fun getEventAction(context: Context): EventAction = get(named(EventActionType.PrivacyPolicyPreference))

    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(
        createPostEventActionEvent()
    )

    /**
     * Called on every read of eventSaLogging. Koin is asked for an SA_EVENT logging event built
     * from the two fixed string arguments, and the result is wrapped in a one-element list.
     */
    private fun createPostEventActionEvent() = get<SaLoggingEvent>(
        named(SaLoggingEventType.SA_EVENT)
    ) {
        parametersOf(
            "300",
            "SFE3012"
        )
    }
}

/*
 * Describes the settings entry for the AI features screen. It is shown only when the injected
 * support utility reports an AI model, and its title switches between two names based on the same
 * utility. Selecting it starts an explicitly addressed activity through a Koin-provided
 * start-activity action, and a Koin-provided logging event is posted afterwards.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.util.device.AISupportUtil
import com.samsung.knox.settings.common.R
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

class AdvancedIntelligencePreferenceData : PreferenceData, KoinComponent {

    override val key: String
        get() = "PREFERENCE_KEY_ADVANCED_INTELLIGENCE"

    private val aiSupportUtil: AISupportUtil by inject()
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()
    override fun getEventAction(context: Context): EventAction {
        return get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(intent) }
    }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override fun getTitle(context: Context): String {
        // Picks the galaxy_ai string when the app name is reported as changed and
        // advanced_intelligence otherwise, and both come from the common module's resources, as
        // the R import shows.
        if (aiSupportUtil.isAppNameChanged()) {
            return context.getString(R.string.galaxy_ai)
        } else {
            return context.getString(R.string.advanced_intelligence)
        }
    }

    override fun isVisible(): Boolean {
        return aiSupportUtil.isSupportAIModel
    }

    // Logging event posted after the preference action runs
    private fun createPostEventActionEvent(): PostProcessingEvent {
        // Resolved from Koin under the logging qualifier, with two string parameters, on each read
        // of postEventActionEvents.
        return get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300", "3015"
            )
        }
    }

    private val intent: Intent
        get() = get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.AdvancedIntelligenceActivity"
            )
            // After the explicit component is set, the utility adds its private-profile extra to
            // this same intent.
            globalSettingsIntentUtil.setPrivateProfileExtra(this)
        }

}

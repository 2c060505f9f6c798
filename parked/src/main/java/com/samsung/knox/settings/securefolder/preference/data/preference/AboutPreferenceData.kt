/*
 * Describes the settings entry that opens the about screen. Selecting it starts an explicitly
 * addressed activity through a Koin-provided start-activity action, and a Koin-provided logging
 * event is then posted. A badge dot is shown when the injected version-update helper reports it.
 * The intent and the logging event are both resolved from Koin each time they are requested, with
 * their parameters passed at resolution.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.util.VersionUpdatePreferenceHelper
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AboutPreferenceData : PreferenceData, KoinComponent {

    override val key: String
        get() = "PREFERENCE_ABOUT_SECURE_FOLDER"

    private val versionUpdatePreferenceHelper: VersionUpdatePreferenceHelper by inject()

    override fun getEventAction(context: Context): EventAction {
        // The intent getter runs here, so the activity target is set before the action is
        // resolved.
        return get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(intent) }
    }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override val dotVisibility: Boolean
        get() = versionUpdatePreferenceHelper.isBadgeVisible()

    // Logging event posted after the preference action runs
    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The two string arguments are passed as Koin parameters to the definition registered
        // under that qualifier.
        return get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300", "3010"
            )
        }
    }

    private val intent: Intent
        get() = get<Intent>().apply {
            // Setting the class name makes the intent explicit, so it targets that exact activity
            // in that package.
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.AboutActivity"
            )
        }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.about_secure_folder)
    }
}

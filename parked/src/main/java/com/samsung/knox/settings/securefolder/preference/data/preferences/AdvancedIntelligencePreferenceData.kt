/*
 * Describes the Advanced Intelligence entry, which is shown only on devices that support an AI
 * model. Its title switches between two strings depending on AISupportUtil. Tapping runs the
 * StartActivity EventAction with an intent that names AdvancedIntelligenceActivity, and
 * postEventActionEvents supplies one SA_EVENT logging event. Unlike the other preference data
 * here, its string resources come from the common settings R class.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.util.device.AISupportUtil
import com.samsung.knox.settings.common.R
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Data model for the Advanced Intelligence preference.
 *
 * @property context Context instance to get resources
 */
internal class AdvancedIntelligencePreferenceData : PreferenceData, KoinComponent {

    private val context by inject<Context>()
    /**
     * Lazily injected, and it drives both title and isVisible.
     */
    private val aiSupportUtil by inject<AISupportUtil>()

    override val key: String
        get() = "PREFERENCE_KEY_ADVANCED_INTELLIGENCE"

    /**
     * Chooses the string on each read: galaxy_ai when isAppNameChanged returns true,
     * advanced_intelligence otherwise.
     */
    override val title: String
        get() =
            if (aiSupportUtil.isAppNameChanged()) context.getString(R.string.galaxy_ai)
            else context.getString(R.string.advanced_intelligence)


    /**
     * When the util reports no AI model support, this is false and the entry stays hidden, even
     * though the title and the action can still be built.
     */
    override val isVisible: Boolean
        get() = aiSupportUtil.isSupportAIModel()

    /**
     * Builds a new StartActivity action with a new intent on every read, with the intent passed as
     * the Koin parameter.
     */
    override val eventAction: EventAction
        get() = getKoin().get<EventAction>(named(EventActionType.StartActivity)) {
            parametersOf(getIntent())
        }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    /**
     * Create post event action event.
     *
     * @return post event action event to be triggered
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        // Two string codes are passed in order to the event bound under SA_EVENT, and a new event
        // is made each time the list is read.
        return getKoin().get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",
                "3015",
            )
        }
    }

    /**
     * Create intent to launch the AdvancedIntelligenceActivity.
     *
     * @return intent for AdvancedIntelligenceActivity
     */
    private fun getIntent(): Intent = getKoin().get<Intent>().apply {
        // The target class lives in the common settings package but is addressed under the Secure
        // Folder application package.
        setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.settings.common.view.activity.AdvancedIntelligenceActivity",
        )
    }
}

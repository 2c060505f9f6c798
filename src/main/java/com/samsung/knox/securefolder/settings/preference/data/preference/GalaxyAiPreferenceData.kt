/*
 * Supplies a settings entry that is shown only when the AI support check passes. When the entry is
 * chosen, it opens an activity in this app's own package through a StartActivity event action.
 * Each getEventAction call asks Koin for an Intent, targets it at that activity, tags it with the
 * private-profile extra and wraps it in the StartActivity-qualified EventAction. The logging list
 * always holds one SA_EVENT built from two fixed string parameters.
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
import com.samsung.knox.securefolder.settings.util.AISupportUtil
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class GalaxyAiPreferenceData : PreferenceData, KoinComponent {

    /**
     * Only used to add the private-profile extra to the intent built in getIntent; the lazy
     * delegate resolves it on first use.
     */
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    private val aiSupportUtil by inject<AISupportUtil>()

    override val key: String
        get() = "PREFERENCE_KEY_ADVANCED_INTELLIGENCE"

    /**
     * Computed on every read, so visibility follows the current result of isSupportAIModel rather
     * than a value fixed at construction.
     */
    override val isVisible: Boolean
        get() = aiSupportUtil.isSupportAIModel()

    override val eventSaLogging: List<SaLoggingEvent>
        get() = listOf(createPostEventActionEvent())

    override fun getTitle(context: Context): String = context.getString(R.string.galaxy_ai)

    /**
     * An explicit class name makes the launch target exactly that activity instead of resolving
     * through intent filters.
     */
    private fun getIntent(): Intent {
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.AdvancedIntelligenceActivity"
            )

            globalSettingsIntentUtil.setPrivateProfileExtra(this)
        }
    }

    /**
     * getIntent runs inside the parameters lambda, so the intent is built each time this action is
     * requested.
     */
    override fun getEventAction(context: Context): EventAction = get<EventAction>(named(EventActionType.StartActivity)) {
        parametersOf(getIntent())
    }

    /**
     * Both strings are passed positionally to the SA_EVENT definition, so their order must match
     * what that definition reads.
     */
    private fun createPostEventActionEvent(): SaLoggingEvent = get<SaLoggingEvent>(named(SaLoggingEventType.SA_EVENT)) {
        parametersOf("300", "SFE3011")
    }
}

/*
 * Supplies the settings-list entry for the AI feature screen, which appears only when
 * AISupportUtil reports AI model support and whose title switches between two string resources
 * depending on isAppNameChanged. A click resolves a StartActivity-qualified EventAction from Koin,
 * parameterised with an explicit intent to this app's AdvancedIntelligenceActivity that also
 * carries the private-profile extra. After that action, getPostEventActionEvents yields a single
 * SA_EVENT post-processing event built from two fixed codes. Both helpers are injected lazily, so
 * the Koin container must already define them when a method first uses them.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.PostProcessingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.util.AISupportUtil
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Advanced intelligence preference
 *
 * This class can be used to get data of advanced intelligence preference.
 * @see PreferenceData
 */
class AdvancedIntelligencePreferenceData : PreferenceData, KoinComponent {
    /**
     * Lazy Koin injection: nothing is resolved until isVisible or getTitle first reads this
     * property.
     */
    private val aiSupportUtil : AISupportUtil by inject()
    private val globalSettingsIntentUtil : GlobalSettingsIntentUtil by inject()

    /**
     * Override from PreferenceData
     */
    override fun getKey(): String = "PREFERENCE_KEY_ADVANCED_INTELLIGENCE"

    /**
     * @return
     * true - advanced intelligence preference provide galaxy ai or advanced intelligence model.
     * false - advanced intelligence preference does not provide galaxy ai or advanced intelligence model.
     * @see PreferenceData.isVisible
     */
    override fun isVisible(): Boolean = aiSupportUtil.isSupportAIModel()

    /**
     * @see PreferenceData.getTitle
     */
    override fun getTitle(context: Context): String =
        if (aiSupportUtil.isAppNameChanged()) {
            // Used when isAppNameChanged returns true; any other result falls through to the
            // advanced_intelligence string below.
            context.getString(R.string.galaxy_ai)
        } else {
            context.getString(R.string.advanced_intelligence)
        }

    /**
     * These three overrides, along with isEnabled and getPostUpdatingEvents below, only forward to
     * the PreferenceData defaults.
     */
    override fun getDotVisibility(): Boolean = super.getDotVisibility()
    override fun getSummary(context: Context): String = super.getSummary(context)
    override fun getSummaryColorResourceId(context: Context): Int = super.getSummaryColorResourceId(context)

    /**
     * @see PreferenceData.getEventAction
     */
    override fun getEventAction(context: Context): EventAction = get(qualifier = named(
        EventActionType.StartActivity)) { parametersOf(getIntent()) }

    /**
     * Runs once per getEventAction call, inside the parametersOf lambda, so the intent is
     * configured each time an action is requested.
     */
    private fun getIntent(): Intent {
        val intent: Intent = get()
        // The explicit component pins the target to this app's own activity, so no intent
        // resolution by action is involved.
        intent.setClassName("com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.activity.AdvancedIntelligenceActivity")
        // Applied last so the extra is placed on the intent that is passed on to the StartActivity
        // action.
        globalSettingsIntentUtil.setPrivateProfileExtra(intent)
        return intent
    }

    override fun isEnabled(context: Context) = super.isEnabled(context)

    /**
     * Always a one-element list, and each call resolves a new event from Koin.
     */
    override fun getPostEventActionEvents(): List<PostProcessingEvent> = listOf(createPostEventActionEvent())

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(qualifier = named(SaLoggingEventType.SA_EVENT)) {
            // The two codes are passed positionally to the SA_EVENT definition and are not
            // interpreted here.
            parametersOf("300", "3015")
        }
    }

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> = super.getPostUpdatingEvents()
}

/*
 * Describes the advanced-settings entry, which opens a page in the platform Settings app instead
 * of an in-app screen; its visibility, enabled state, summary and dot all come from the
 * PreferenceData defaults. When it is clicked, an Intent is taken from Koin, gets navigation-up
 * enabled and the action-bar search icon disabled through GlobalSettingsIntentUtil, and is then
 * pointed at ConfigureNotificationMoreSettingsActivity. That intent parameterises the
 * StartActivity EventAction, and a single SA_EVENT logging event with its own fixed code pair
 * follows the action.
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
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Advanced settings preference
 *
 * This class can be used for get data of advanced settings preference.
 * @see PreferenceData
 */
class AdvancedSettingsPreferenceData : PreferenceData, KoinComponent {
    /**
     * Lazily injected and first needed when the click intent is built.
     */
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    /**
     * The key identifies this entry, so it has to stay distinct from the other preference keys.
     */
    override fun getKey(): String = "PREFERENCE_ADVANCED_SETTINGS"

    /**
     * @see PreferenceData.getTitle
     */
    override fun getTitle(context: Context): String = context.getString(R.string.advanced_settings)

    override fun getDotVisibility(): Boolean = super.getDotVisibility()
    override fun getSummary(context: Context): String = super.getSummary(context)
    override fun getSummaryColorResourceId(context: Context): Int = super.getSummaryColorResourceId(context)

    override fun isVisible(): Boolean = super.isVisible()
    override fun isEnabled(context: Context): Boolean = super.isEnabled(context)

    /**
     * @see PreferenceData.getEventAction
     */
    override fun getEventAction(context: Context): EventAction {
        // The intent is rebuilt on every call, so the flags and the component are applied fresh
        // each time.
        return get(qualifier = named(EventActionType.StartActivity)) {
            parametersOf(createAdvancedSettingsActivityIntent())
        }
    }

    private fun createAdvancedSettingsActivityIntent(): Intent {
        val intent: Intent = get()
        // Both display adjustments are written onto the intent before it is handed to the Settings
        // activity.
        globalSettingsIntentUtil.enableNavigationUp(intent)
        globalSettingsIntentUtil.disableSearchIconInActionBar(intent)
        //Use the existing advanced settings page from the common settings apk.
        intent.setClassName("com.android.settings",
            "com.android.settings.Settings\$ConfigureNotificationMoreSettingsActivity")
        return intent
    }

    /**
     * Returns one event per call, built on demand by createPostEventActionEvent.
     */
    override fun getPostEventActionEvents(): List<PostProcessingEvent> = listOf(createPostEventActionEvent())

    private fun createPostEventActionEvent() = get<PostProcessingEvent>(
        qualifier = named(SaLoggingEventType.SA_EVENT)
    ) {
        // Fixed code pair for this entry, passed unchanged to the SA_EVENT definition.
        parametersOf("312", "3306")
    }
}

/*
 * Models the switch that adds Secure Folder to the apps screen, with its key, a formatted title
 * and a checked state taken from AddSecureFolderSettingsHelper. Toggling goes through the
 * EventAction bound under AddSecureFolderSwitchPreference. Two logging lists are built from Koin:
 * postUpdatingEvents reports the current switch state as an SA_STATUS event, and
 * postEventActionEvents reports the tap as an SA_EVENT. Every property is a getter, so each read
 * fetches fresh values from the helper and from Koin.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.AddSecureFolderSettingsHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Data model for the Add Secure Folder switch preference.
 *
 * @property context Context instance to get resources
 */
internal class AddSecureFolderSwitchPreferenceData: SwitchPreferenceData, KoinComponent {

    /**
     * Both are lazy Koin injections, resolved on first use and then reused by this instance.
     */
    private val context by inject<Context>()
    private val addSecureFolderSettingsHelper by inject<AddSecureFolderSettingsHelper>()

    override val key: String
        get() = "SWITCH_PREFERENCE_KEY_ADD_SECURE_FOLDER"

    /**
     * The app name string is passed as the format argument, so the title embeds the localized
     * Secure Folder name.
     */
    override val title: String
        get() = context.getString(R.string.add_ps_to_apps_screen, context.getString(R.string.sf_app_name))

    /**
     * Reads the helper on every access and caches nothing, so the switch reflects the stored
     * setting at the moment it is read.
     */
    override val isChecked: Boolean
        get() = addSecureFolderSettingsHelper.isSecureFolderHidden()

    /**
     * No parameters are passed here, unlike the StartActivity actions, so the bound action must
     * work without an intent.
     */
    override val eventAction: EventAction
        get() = getKoin().get<EventAction>(named(EventActionType.AddSecureFolderSwitchPreference))

    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    /**
     * Create post updating event.
     *
     * @return post updating event to be triggered
     */
    private fun createPostUpdatingEvent(): PostProcessingEvent {
        // Status event under the SA_STATUS qualifier, built with a code and the switch state.
        return getKoin().get<PostProcessingEvent>(named(SaLoggingEventType.SA_STATUS)) {
            parametersOf(
                "3004",
                isChecked,
            )
        }
    }

    /**
     * Create post event action event.
     *
     * @return post event action event to be triggered
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        // Same code as the status event, paired with a second code, sent under the SA_EVENT
        // qualifier.
        return getKoin().get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",
                "3004",
            )
        }
    }
}

/*
 * Backs a settings switch whose checked state is read live from
 * AddSecureFolderSettingsHelper.isSecureFolderHidden(). Its toggle handling is delegated to an
 * EventAction that Koin looks up by the AddSecureFolderSwitchPreference qualifier. The switch is
 * shown only where VersionUtil.isOverBOS() is false. After the action runs, and again after the
 * switch is refreshed, the framework gets one logging event each, both built through Koin with
 * fixed string codes. The status event also carries the current checked value.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.AddSecureFolderSettingsHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class AddSecureFolderSwitchPreferenceData :
    SwitchPreferenceData,
    KoinComponent {
    private val addSecureFolderSettingsHelper: AddSecureFolderSettingsHelper by inject()

    override val key: String
        get() = "SWITCH_PREFERENCE_KEY_ADD_SECURE_FOLDER"

    /**
     * The app name resource is formatted into the title string as its argument.
     */
    override fun getTitle(context: Context): String = context.getString(
        R.string.add_ps_to_apps_screen,
        context.getString(R.string.sf_app_name),
    )

    override val eventAction: EventAction
        get() = get(qualifier = named(EventActionType.AddSecureFolderSwitchPreference))

    override val isChecked: Boolean
        get() = addSecureFolderSettingsHelper.isSecureFolderHidden()

    override val isVisible: Boolean
        get() = !get<VersionUtil>().isOverBOS()

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())

    private fun createPostEventActionEvent(): PostProcessingEvent =
        get(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = {
                parametersOf(
                    "300",
                    "3004"
                )
            },
        )

    /**
     * The parameters lambda runs when Koin builds the event, so the status logged is the helper's
     * value at that moment rather than a cached one.
     */
    private fun createPostUpdatingEvent(): PostProcessingEvent =
        get(
            qualifier = named(SaLoggingEventType.SA_STATUS),
            parameters = {
                parametersOf(
                    "3004",
                    isChecked
                )
            },
        )
}

/*
 * Describes one settings entry that opens the system Settings screen for front screen apps. The
 * entry is visible only when deviceUtil reports the winner project, and it is enabled only while
 * desktop mode is off. When it is used, a start-activity action built through Koin around the
 * intent runs, and one post-processing event is attached.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.DesktopModePreferenceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FrontScreenAppsPreferenceData : PreferenceData, KoinComponent {

    private val tag = FrontScreenAppsPreferenceData::class.java.simpleName

    private val context by inject<Context>()
    private val history by inject<History>(named("applicationHistory"))
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()
    private val deviceUtil by inject<DeviceUtil>()
    private val desktopModePreferenceHelper by inject<DesktopModePreferenceHelper>()

    private fun createPostEventActionEvent(): PostProcessingEvent =
        get<PostProcessingEvent>(
            named(SaLoggingEventType.SA_EVENT),
        ) {
            // Both strings are passed unchanged as Koin parameters to the PostProcessingEvent
            // definition under the SA_EVENT qualifier, so each read of postEventActionEvents
            // requests a new event.
            parametersOf("360", "3606")
        }

    /**
     * The custom getter asks Koin for an Intent on every read and then sets the target class,
     * navigate-up and hidden search icon on it.
     */
    private val intent get() = get<Intent>().apply {
        setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$FrontScreenAppsSettingsActivity"
        )
        globalSettingsIntentUtil.enableNavigationUp(this)
        globalSettingsIntentUtil.disableSearchIconInActionBar(this)
    }

    private fun isWinnerProject():Boolean {
        // The result is logged to the application history on every visibility check.
        return deviceUtil.isWinnerProject().also {
            history.i(tag, "isWinnerProject - $it")
        }}

    private fun isEnabledWithDesktopMode(): Boolean {
        // The check is inverted, so turning desktop mode on disables the entry.
        return !desktopModePreferenceHelper.isDesktopModeEnabled()
    }

    override val key: String = "PREFERENCE_FRONT_SCREEN_APPS"

    override val title: String
        get() = context.getString(R.string.continue_apps_on_front_Screen)

    override val isEnabled: Boolean
        get() = isEnabledWithDesktopMode()

    override val isVisible: Boolean
        get() = isWinnerProject()

    override val eventAction: EventAction
        get() = get<EventAction>(
            named(EventActionType.StartActivity),
        ) { parametersOf(intent) }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(
            createPostEventActionEvent(),
        )
}

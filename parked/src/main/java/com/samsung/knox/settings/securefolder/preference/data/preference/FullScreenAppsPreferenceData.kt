/*
 * Describes a Settings entry that opens the system full-screen apps screen from the secure folder
 * settings list. Its collaborators come from Koin. The intent getter builds a Settings intent
 * aimed at FullScreenAppsSettingsActivity, and getEventAction wraps that intent in the
 * StartActivity event action. getPostEventActionEvents supplies one SA_EVENT logging event to run
 * after that action. The title and summary switch on versionUtil.isOverVOS(), and whether the
 * entry is enabled depends on desktop mode.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.util.desktop.DesktopModeChecker
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.SfwSemWindowManager

class FullScreenAppsPreferenceData : PreferenceData, KoinComponent {
    private val tag = "FullScreenAppsPreferenceData"

    private val history by inject<History>(qualifier = named("applicationHistory"))
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()
    private val sfwSemWindowManager by inject<SfwSemWindowManager>()
    private val versionUtil by inject<VersionUtil>()
    private val desktopModeChecker by inject<DesktopModeChecker>()

    /**
     * This getter is computed on every read rather than stored, so each getEventAction call
     * resolves an Intent from Koin and sets the target class, the navigation-up flag and the
     * search-icon flag again.
     */
    private val intent: Intent
        get() {
            val intent = get<Intent>()

            intent.setClassName("com.android.settings", "com.android.settings.Settings\$FullScreenAppsSettingsActivity")
            globalSettingsIntentUtil.enableNavigationUp(intent)
            globalSettingsIntentUtil.disableSearchIconInActionBar(intent)

            return intent
        }

    override fun getEventAction(context: Context): EventAction =
        get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(intent) }

    override fun getKey(): String = "PREFERENCE_FULL_SCREEN_APPS"

    override fun getPostEventActionEvents(): List<PostProcessingEvent> = listOf(createPostEventActionEvent())

    /**
     * When isOverVOS() is true, the summary is the empty string, which goes with the aspect-ratio
     * title in getTitle.
     */
    override fun getSummary(context: Context): String = if (versionUtil.isOverVOS()) "" else context.getString(R.string.choose_which_apps_to_show_as_full_screen)

    override fun getTitle(context: Context): String {
        return if (versionUtil.isOverVOS()) {
            context.getString(R.string.aspect_ratio)
        } else {
            context.getString(R.string.full_screen_apps)
        }
    }

    /**
     * The entry is enabled only when desktop mode is not active.
     */
    override fun isEnabled(context: Context): Boolean {
        return isEnabledWithDesktopMode(context)
    }

    override fun isVisible(): Boolean = false

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The two string codes are passed unchanged as Koin parameters to the SA_EVENT-qualified
        // PostProcessingEvent definition, and a new list holding that event is built on each
        // getPostEventActionEvents call.
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) { parametersOf("360", "3605") }
    }

    /**
     * The context is cast to Activity before the desktop-mode check, so a Context that is not an
     * Activity makes this call throw ClassCastException.
     */
    private fun isEnabledWithDesktopMode(context: Context): Boolean = !desktopModeChecker.isDesktopMode(context as Activity)
}

/*
 * Describes the front-screen apps row in the secure folder settings. It appears only on foldable
 * devices where isOverVOS is false, and it is disabled while desktop mode is active. A tap starts
 * the system Settings front-screen apps activity through a Koin-resolved StartActivity action.
 * After that, an SA logging event follows.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.util.desktop.DesktopModeChecker
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FrontScreenAppsPreferenceData : PreferenceData, KoinComponent {
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()
    private val deviceUtil by inject<DeviceUtil>()
    private val versionUtil by inject<VersionUtil>()
    /**
     * Like the other injected helpers, this is resolved lazily on first access.
     */
    private val desktopModeChecker by inject<DesktopModeChecker>()

    override fun getKey(): String {
        return "PREFERENCE_FRONT_SCREEN_APPS"
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.continue_apps_on_front_Screen)
    }

    override fun isEnabled(context: Context): Boolean {
        return isEnabledWithDesktopMode(context)
    }

    override fun isVisible(): Boolean {
        // Example: a non-foldable device yields false; a foldable with isOverVOS true yields
        // false; only a foldable with isOverVOS false yields true.
        return when{
            !deviceUtil.isFold() -> false
            else -> !versionUtil.isOverVOS()
        }
    }

    override fun getEventAction(context: Context): EventAction {
        return get(named(EventActionType.StartActivity)) { parametersOf(getIntent()) }
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    /**
     * Unlike the data usage intent, no fragment title is set, so only navigation-up and
     * search-icon suppression are added.
     */
    private fun getIntent(): Intent {
        return get<Intent>().apply intent@{
            globalSettingsIntentUtil.apply {

                setClassName("com.android.settings", "com.android.settings.Settings\$FrontScreenAppsSettingsActivity")

                enableNavigationUp(this@intent)
                disableSearchIconInActionBar(this@intent)
            }
        }
    }

    private fun isEnabledWithDesktopMode(context: Context): Boolean {
        // The context must be an Activity, because any other Context makes this cast throw
        // ClassCastException.
        return !desktopModeChecker.isDesktopMode(context as Activity)
    }

    /**
     * Same SA_EVENT logging event as the data usage row, with a different second parameter.
     */
    private fun createPostEventActionEvent() = get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) { parametersOf("360", "3606") }
}

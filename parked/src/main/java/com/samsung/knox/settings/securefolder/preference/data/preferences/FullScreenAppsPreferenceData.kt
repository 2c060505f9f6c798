/*
 * A settings entry that opens the system Settings activity for full screen apps. Its title and
 * summary come from string resources. It is shown only on non-tablet devices whose window manager
 * reports a support mode other than 0, and it is enabled only while desktop mode is off. Each read
 * of eventAction builds a new explicit Intent and wraps it in a StartActivity action from Koin,
 * and after the action a logging event with two IDs follows. Every support-mode check is recorded
 * in the application history.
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
import com.samsung.knox.settings.securefolder.helper.SfwSemWindowManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

class FullScreenAppsPreferenceData : PreferenceData, KoinComponent {

    /**
     * The runtime simple class name, used as the tag on each history entry this class writes.
     */
    private val tag = javaClass.simpleName
    /**
     * Selects the History instance bound under the applicationHistory qualifier rather than any
     * other History binding.
     */
    private val historyQualifier = qualifier("applicationHistory")
    
    private val context: Context by inject()
    private val history: History by inject(historyQualifier)
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()
    private val sfwSemWindowManager: SfwSemWindowManager by inject()
    private val desktopModePreferenceHelper: DesktopModePreferenceHelper by inject()
    private val deviceUtil: DeviceUtil by inject()

    override val key: String
        get() = KEY_PREFERENCE_FULL_SCREEN_APPS

    override val title: String
        get() = context.getString(R.string.full_screen_apps)

    override val summary: String
        get() = context.getString(R.string.choose_which_apps_to_show_as_full_screen)

    override val isEnabled: Boolean
        get() = isEnabledWithDesktopMode()

    /**
     * The tablet check runs first and short-circuits, so on tablets the support mode is never read
     * and no history entry is written.
     */
    override val isVisible: Boolean
        get() = !deviceUtil.isTablet && isVisibleWithFullScreenSupportMode()

    /**
     * A getter, so every read resolves the action from Koin again and calls getIntent again.
     */
    override val eventAction: EventAction
        get() = get(qualifier = qualifier(EventActionType.StartActivity)) {
            parametersOf(getIntent())
        }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The screen ID and the event ID are passed in that order to the event resolved under
        // SA_EVENT.
        return get(qualifier = qualifier(SaLoggingEventType.SA_EVENT)) {
            parametersOf(SA_LOGGING_ID_SCREEN_VIEW, SA_LOGGING_ID_FULL_SCREEN_APPS_SETTINGS)
        }
    }

    private fun isEnabledWithDesktopMode(): Boolean {
        // Inverted: when the helper reports desktop mode on, the entry is disabled.
        return !desktopModePreferenceHelper.isDesktopModeEnabled()
    }

    private fun isVisibleWithFullScreenSupportMode(): Boolean {
        // Any mode other than 0 counts as supported, so a mode of 1 or 2 shows the entry and 0
        // hides it.
        return getFullScreenAppsSupportMode() != SEM_FULL_SCREEN_APPS_SUPPORT_MODE_NONE
    }

    private fun getFullScreenAppsSupportMode(): Int {
        val fullScreenAppsSupportMode = sfwSemWindowManager.fullScreenAppsSupportMode
        // Writes "getFullScreenAppsSupportMode - <mode>" before returning, so each visibility
        // check leaves a trace even when the result is unchanged.
        history.add(tag, "getFullScreenAppsSupportMode - $fullScreenAppsSupportMode")
        return fullScreenAppsSupportMode
    }

    private fun getIntent(): Intent {
        return get<Intent>().apply {
            // An explicit component is set, so the intent always targets this one activity in the
            // settings package.
            setClassName(PACKAGE_NAME_SETTINGS, CLASS_NAME_FULL_SCREEN_APPS_SETTINGS_ACTIVITY)
            // Both helpers change the intent in place, adding up navigation and removing the
            // action bar search icon.
            globalSettingsIntentUtil.enableNavigationUp(this)
            globalSettingsIntentUtil.disableSearchIconInActionBar(this)
        }
    }

    companion object {
        private const val KEY_PREFERENCE_FULL_SCREEN_APPS = "PREFERENCE_FULL_SCREEN_APPS"
        private const val PACKAGE_NAME_SETTINGS = "com.android.settings"
        /**
         * The escaped dollar keeps a literal "$" in the name, which is the form a nested activity
         * class takes.
         */
        private const val CLASS_NAME_FULL_SCREEN_APPS_SETTINGS_ACTIVITY = "com.android.settings.Settings\$FullScreenAppsSettingsActivity"
        private const val SA_LOGGING_ID_SCREEN_VIEW = "360"
        private const val SA_LOGGING_ID_FULL_SCREEN_APPS_SETTINGS = "3605"

        private const val SEM_FULL_SCREEN_APPS_SUPPORT_MODE_NONE = 0
    }
}

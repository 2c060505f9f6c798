/*
 * Supplies the switch that controls whether the lock pattern is drawn visibly for the current
 * user. The switch is shown only when the user's stored keyguard quality is
 * PASSWORD_QUALITY_SOMETHING. Enabled, visible and checked states are read from the injected lock
 * and desktop-mode helpers on every call. Both logging event lists are rebuilt each time they are
 * read, so the status event records the checked value at that moment.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.app.admin.DevicePolicyManager
import android.content.Context

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.common.util.desktop.SemDesktopModeManagerHelper
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MakePatternSwitchPreferenceData : SwitchPreferenceData, KoinComponent {
    override val key: String
        get() = KEY

    override val title: String
        get() = getKoin().get<Context>().getString(R.string.make_pattern_visible)

    override val eventAction: EventAction
        get() = getKoin().get(named(EventActionType.MakePatternSwitchPreference))

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())

    override fun isEnabled(): Boolean {
        // All three conditions must hold: the stored quality is PASSWORD_QUALITY_SOMETHING, device
        // policy does not disable visible patterns, and desktop mode is not connected. Visibility
        // checks only the first, so the switch can appear but be greyed out.
        return isPasswordQualitySomeThing() && !isVisiblePatternDisabledByMDM() && !isDexConnected()
    }

    override fun isVisible(): Boolean {
        return isPasswordQualitySomeThing()
    }

    override fun isChecked(): Boolean {
        return isVisiblePatternEnabled()
    }

    /**
     * These helpers are injected lazily through Koin, so each one is resolved on first use, not at
     * construction.
     */
    private val semLockPatternUtils: SemLockPatternUtils by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val semDesktopModeManagerHelper: SemDesktopModeManagerHelper by inject()

    companion object {
        private const val KEY = "SWITCH_PREFERENCE_KEY_MAKE_PATTERN"
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // Resolves the SA_EVENT logging event with a fixed pair of identifiers. The second
        // identifier is the same one the status event uses.
        return getKoin().get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("300", "3002")
        }
    }

    private fun createPostUpdatingEvent(): PostProcessingEvent {
        return getKoin().get(named(SaLoggingEventType.SA_STATUS)) {
            // isChecked() runs when the event is built, so the logged status matches the switch
            // state at the moment postUpdatingEvents is read.
            parametersOf("3002", isChecked())
        }
    }

    private fun isDexConnected(): Boolean = semDesktopModeManagerHelper.isDexConnected

    /**
     * Checks the quality stored under the calling user's id. Any other quality hides the switch
     * and disables it.
     */
    private fun isPasswordQualitySomeThing() : Boolean = semLockPatternUtils.getKeyguardStoredPasswordQuality(userHandleWrapper.semGetMyUserId()) == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING

    private fun isVisiblePatternDisabledByMDM() : Boolean = lockPatternUtilsWrapper.isVisiblePatternDisabledByMDM

    private fun isVisiblePatternEnabled() : Boolean = lockPatternUtilsWrapper.isVisiblePatternEnabled(userHandleWrapper.semGetMyUserId())
}

/*
 * Supplies a settings switch whose checked state mirrors the lock pattern utils' visible-pattern
 * flag for the current user. The switch is shown only when that user's stored keyguard password
 * quality matches. It is enabled only when, in addition, device policy does not block the feature
 * and desktop mode is off. Dependencies, the event action and both analytics events are resolved
 * from the global Koin container. The events are rebuilt with fixed codes each time their list
 * getters run.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Context

import org.koin.core.context.GlobalContext

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.util.desktop.DesktopModeChecker
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MakePatternSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    override val key : String = "SWITCH_PREFERENCE_KEY_MAKE_PATTERN"

    /**
     * Injected lazily, so each dependency is resolved from the Koin instance returned by getKoin
     * on first use rather than at construction.
     */
    private val semLockPatternUtils : SemLockPatternUtils by inject()
    private val userHandleWrapper : UserHandleWrapper by inject()
    private val lockPatternUtilsWrapper : LockPatternUtilsWrapper by inject()
    private val desktopModeChecker : DesktopModeChecker by inject()

    /**
     * Resolved through Koin under the SA_EVENT qualifier with two fixed string codes each time the
     * getter runs; whether a fresh object results depends on how that definition is registered.
     */
    private val createPostEventActionEvent : SaLoggingEvent
        get() = get(named(SaLoggingEventType.SA_EVENT)) { // @formatter:off
            parametersOf(
                "300",
                "SFE3002"
            )
        } // @formatter:on

    /**
     * Captures isChecked when the getter runs, so the status event carries the visible-pattern
     * flag as it stands when postUpdatingEvents is read.
     */
    private val createPostUpdatingEvent : SaLoggingEvent
        get() = get(named(SaLoggingEventType.SA_STATUS)) { // @formatter:off
            parametersOf(
                "SFS3002",
                isChecked
            )
        } // @formatter:on

    override val eventAction : EventAction
        get() = get(named(EventActionType.MakePatternSwitchPreference))

    override val postEventActionEvents : List<SaLoggingEvent>
        get() = listOf(createPostEventActionEvent)
    override val postUpdatingEvents : List<SaLoggingEvent>
        get() = listOf(createPostUpdatingEvent)

    /**
     * Both inject and get resolve from the global Koin context, so Koin must be started before any
     * injected property or event getter is read.
     */
    override fun getKoin() : Koin = GlobalContext.get()

    override fun getTitle(context : Context) : String = context.getString(R.string.make_pattern_visible)

    override val isVisible : Boolean get() = isPasswordQualitySomeThing()

    /**
     * The && chain stops at the first false: with a non-matching password quality neither the
     * policy check nor the Activity cast in isDexConnected runs. Example: quality matches, not
     * blocked by policy, desktop mode on gives false.
     */
    override fun isEnabled(context : Context) : Boolean =
        isPasswordQualitySomeThing() &&
                !isVisiblePatternDisabledByMDM() &&
                !isDexConnected(context)

    override val isChecked : Boolean get() = isVisiblePatternEnabled()

    private fun isVisiblePatternDisabledByMDM() : Boolean = lockPatternUtilsWrapper.isVisiblePatternDisabledByMDM

    private fun isVisiblePatternEnabled() : Boolean =
        lockPatternUtilsWrapper.isVisiblePatternEnabled(userHandleWrapper.semGetMyUserId())

    /**
     * True only when the stored quality for the calling user equals
     * DevicePolicyManager.PASSWORD_QUALITY_SOMETHING; any other quality, higher ones included,
     * yields false and hides the switch.
     */
    private fun isPasswordQualitySomeThing() : Boolean = semLockPatternUtils.getKeyguardStoredPasswordQuality(userHandleWrapper.semGetMyUserId()) == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING

    /**
     * Casts context to Activity, so a Context that is not an Activity throws ClassCastException
     * here; callers of isEnabled must pass an Activity.
     */
    private fun isDexConnected(context : Context) : Boolean = desktopModeChecker.isDesktopMode(context as Activity)
}

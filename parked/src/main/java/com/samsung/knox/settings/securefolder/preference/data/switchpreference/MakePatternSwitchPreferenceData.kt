/*
 * Backs a settings switch for showing the drawn lock pattern, giving the shared switch-preference
 * code its key, title, state and events. Visibility, checked state and enablement are read live
 * from lock-pattern services on every call, so each answer follows the current device state. The
 * click action and the two logging events are fetched from Koin by qualifier, and each list
 * request builds fresh event objects.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.app.Activity
import android.content.Context
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.common.util.desktop.DesktopModeChecker
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MakePatternSwitchPreferenceData : SwitchPreferenceData, KoinComponent {
    /**
     * Each dependency is resolved from Koin on first access and then cached; SYNCHRONIZED makes
     * that first resolution happen once even under concurrent reads.
     */
    private val semLockPatternUtils: SemLockPatternUtils by inject (mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val userHandleWrapper: UserHandleWrapper by inject (mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject (mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val desktopModeChecker: DesktopModeChecker by inject (mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * All inject and get calls in this class go to the globally started Koin instance, so Koin
     * must be started before any dependency is first touched.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun getKey(): String {
        return "SWITCH_PREFERENCE_KEY_MAKE_PATTERN"
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.make_pattern_visible)
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostEventActionEvent()
        )
    }

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostUpdatingEvent()
        )
    }

    override fun getEventAction(): EventAction {
        return get (qualifier = named (EventActionType.MakePatternSwitchPreference))
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get (
            qualifier = named (SaLoggingEventType.SA_EVENT),
            parameters = {
                parametersOf(
                    "300",
                    "3002"
                )
            }
        )
    }

    private fun createPostUpdatingEvent(): PostProcessingEvent {
        // The parameters lambda calls isChecked when the event is resolved, so the status event
        // records the switch state at the moment getPostUpdatingEvents runs.
        return get (
            qualifier = named (SaLoggingEventType.SA_STATUS),
            parameters = {
                parametersOf(
                    "3002",
                    isChecked()
                )
            }
        )
    }

    override fun isVisible(): Boolean = isPasswordQualitySomeThing()

    // 65536: stored keyguard quality "something" (pattern)
    private fun isPasswordQualitySomeThing(): Boolean {
        return semLockPatternUtils.getKeyguardStoredPasswordQuality(userHandleWrapper.semGetMyUserId()) ==
                65536
    }

    override fun isChecked(): Boolean = isVisiblePatternEnabled()

    private fun isVisiblePatternEnabled(): Boolean =
        lockPatternUtilsWrapper.isVisiblePatternEnabled(
            userHandleWrapper.semGetMyUserId())

    /**
     * Editable only while the stored quality is a pattern, isVisiblePatternDisabledByMDM is false
     * and desktop mode is off; && stops at the first false, so later checks may not run.
     */
    override fun isEnabled(context: Context): Boolean =
        isPasswordQualitySomeThing() && !isVisiblePatternDisabledByMDM() && !isDexConnected(
            context)

    private fun isVisiblePatternDisabledByMDM(): Boolean =
        lockPatternUtilsWrapper.isVisiblePatternDisabledByMDM()

    /**
     * The cast requires isEnabled to receive an Activity context; any other Context here throws
     * ClassCastException.
     */
    private fun isDexConnected(context: Context): Boolean =
        desktopModeChecker.isDesktopMode(context as Activity)
}

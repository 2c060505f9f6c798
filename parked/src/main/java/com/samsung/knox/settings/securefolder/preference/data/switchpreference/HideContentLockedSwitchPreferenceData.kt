/*
 * Supplies the settings framework with the title, enabled state, checked state and event hooks for
 * a switch that hides content while the locked state applies. Its helpers, EventAction and logging
 * events are all resolved from Koin. The checked state comes from the lock-screen
 * private-notifications value read through NotificationContentHelper. The enabled state comes from
 * HideContentSwitchPreferenceHelper, so this switch depends on the general hide-content setting.
 * After a user action it returns one SA_EVENT event, and after an update it returns one SA_STATUS
 * event that carries the current checked state.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class HideContentLockedSwitchPreferenceData: SwitchPreferenceData, KoinComponent {
    companion object

    override fun getTitle(context: Context): String {
        return context.getString(R.string.hide_content_when_secure_folder_is_locked)
    }
    /**
     * Returns false while hide content is activated, so this switch can only be changed while the
     * general hide-content setting is off.
     */
    override fun isEnabled(context: Context): Boolean {
        return !hideContentSwitchPreferenceHelper.isHideContentActivation()
    }
    override fun isChecked(): Boolean {
        return isCheckedWithLockScreeAllowPrivateNotifications()
    }
    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }
    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(createPostUpdatingEvent())
    }

    override fun getEventAction(): EventAction {
        return get<EventAction>(named(EventActionType.HideContentLockedSwitchPreference))
    }

    /**
     * Koin's inject() resolves both helpers lazily on first access rather than at construction.
     */
    private val notificationContentHelper: NotificationContentHelper by inject()
    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()

    /**
     *  Hide content is checked unless LockScreenAllowPrivateNotifications is 1.
     */
    private fun isCheckedWithLockScreeAllowPrivateNotifications(): Boolean {
        // Only a value of exactly 1 makes the switch unchecked, while 0 or any other value, such
        // as 2, makes it checked.
        return notificationContentHelper.getLockScreenAllowPrivateNotifications() != 1
    }

    private fun createPostEventActionEvent(): PostProcessingEvent
    {
        // The second parameter "3301" is the same identifier the status event below uses, which
        // ties the action log to the status log for this switch.
        return get<PostProcessingEvent>(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = {
                parametersOf(
                    "330",
                    "3301",
                )
            }
        )
    }
    private fun createPostUpdatingEvent(): PostProcessingEvent
    {
        // The parameter lambda runs during resolution, so isChecked() reads the notification
        // setting again at the moment this event is created.
        return get<PostProcessingEvent>(
            qualifier = named(SaLoggingEventType.SA_STATUS),
            parameters = {
                parametersOf(
                    "3301",
                    isChecked()
                )
            }
        )
    }
}

/*
 * A switch preference for hiding notification content while the folder is locked. The checked
 * state comes from the lock screen private notifications value. The switch is disabled whenever
 * the helper reports hide-content activation. Its event action is resolved from Koin by qualifier
 * alone. After the action, an SA_EVENT logging event is produced with two IDs. After an update, an
 * SA_STATUS event carries the shared ID and the current checked state.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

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
import org.koin.core.qualifier.qualifier

class HideContentLockedSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    private val context: Context by inject()
    private val notificationContentHelper: NotificationContentHelper by inject()
    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()

    override val title: String
        get() = context.getString(R.string.hide_content_when_secure_folder_is_locked)

    override val isChecked: Boolean
        get() = isCheckedWithLockScreeAllowPrivateNotifications()

    /**
     * While activation is reported true the switch is greyed out, so the user cannot toggle it.
     */
    override val isEnabled: Boolean
        get() = !hideContentSwitchPreferenceHelper.isHideContentActivation()

    /**
     * No parameters are passed, so the resolved action gets everything it needs from its own
     * bindings.
     */
    override val eventAction: EventAction
        get() = get(qualifier = qualifier(EventActionType.HideContentLockedSwitchPreference))

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(qualifier = qualifier(SaLoggingEventType.SA_EVENT)) {
            // The show ID and the shared ID are passed together, in that order.
            parametersOf(SA_LOGGING_ID_HIDE_CONTENT_WHEN_SECURE_FOLDER_IS_LOCKED_SHOW, SA_LOGGING_ID_HIDE_CONTENT_WHEN_SECURE_FOLDER_IS_LOCKED)
        }
    }

    private fun createPostUpdatingEvent(): PostProcessingEvent {
        return get(qualifier = qualifier(SaLoggingEventType.SA_STATUS)) {
            // isChecked is read again when the event is built, so the status logged is the setting
            // value at that moment.
            parametersOf(SA_LOGGING_ID_HIDE_CONTENT_WHEN_SECURE_FOLDER_IS_LOCKED, isChecked)
        }
    }

    // Content stays hidden unless the lock screen allows private notifications (value 1)
    private fun isCheckedWithLockScreeAllowPrivateNotifications(): Boolean {
        // For example, a value of 1 gives unchecked, while 0 or any other value gives checked.
        return notificationContentHelper.getLockScreenAllowPrivateNotifications() != 1
    }

    companion object {
        private const val SA_LOGGING_ID_HIDE_CONTENT_WHEN_SECURE_FOLDER_IS_LOCKED_SHOW = "330"
        /**
         * Shared by both logging events: it is the second argument to SA_EVENT and the first to
         * SA_STATUS.
         */
        private const val SA_LOGGING_ID_HIDE_CONTENT_WHEN_SECURE_FOLDER_IS_LOCKED = "3301"
    }
}

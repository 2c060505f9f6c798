/*
 * Supplies the switch for hiding content while locked, reading both its checked and enabled states
 * from injected helpers on each access. The checked state comes from the lock-screen private
 * notification value. The switch is disabled while the broader hide-content option is active.
 * Toggling goes to an EventAction resolved from Koin by qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideContentLockedSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    private val notificationContentHelper by inject<NotificationContentHelper>()
    private val hideContentSwitchPreferenceHelper by inject<HideContentSwitchPreferenceHelper>()

    /**
     * Only a value of exactly 1 reads as unchecked. A 0, or any other value, makes the switch
     * checked.
     */
    private val isCheckedWithLockScreeAllowPrivateNotifications: Boolean
        get() = notificationContentHelper.getLockScreenAllowPrivateNotifications() != 1

    override fun getTitle(context: Context): String {
        return context.getString(R.string.hide_content_when_secure_folder_is_locked)
    }

    /**
     * Returns false while hide content is active, so this switch can be changed only when that
     * option is off. Its checked state is still reported in either case.
     */
    override fun isEnabled(context: Context): Boolean {
        return !hideContentSwitchPreferenceHelper.isHideContentActivation()
    }

    override val isChecked: Boolean get() {
        return isCheckedWithLockScreeAllowPrivateNotifications
    }

    override val eventAction: EventAction get() {
        return get<EventAction>(
            named(EventActionType.HideContentLockedSwitchPreference)
        )
    }

    companion object
}

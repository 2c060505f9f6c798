/*
 * Maps three mutually exclusive notification content choices onto two stored settings: a
 * hide-content activation flag and the lock screen private notification value. Both readers check
 * the hide flag first, so when it is on, isShowContent and isHideContentLocked return false and
 * only isHideContent is true. Each setter writes both settings, first the flag and then the lock
 * screen value.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SimpleNotificationControllerImpl : SimpleNotificationController, KoinComponent {

    companion object

    private val notificationContentHelper by inject<NotificationContentHelper>()
    private val hideContentSwitchPreferenceHelper by inject<HideContentSwitchPreferenceHelper>()


    /**
     * Notification content settings (apply in lock & unlock status)
     */
    override fun isShowContent(): Boolean {
        return if(hideContentSwitchPreferenceHelper.isHideContentActivation()) {
            false
        } else {
            // Only the value 1 counts as showing content; any other value is reported by
            // isHideContentLocked instead.
            notificationContentHelper.getLockScreenAllowPrivateNotifications() == 1
        }
    }

    /**
     * Notification content settings (apply in lock & unlock status)
     */
    override fun setShowContent() {
        hideContentSwitchPreferenceHelper.setHideContentActivation(false)
        notificationContentHelper.setLockScreenAllowPrivateNotification(true)
    }

    override fun isHideContentLocked(): Boolean {
        return if(hideContentSwitchPreferenceHelper.isHideContentActivation()) {
            false
        } else {
            notificationContentHelper.getLockScreenAllowPrivateNotifications() != 1
        }
    }

    override fun setHideContentLocked() {
        hideContentSwitchPreferenceHelper.setHideContentActivation(false)
        notificationContentHelper.setLockScreenAllowPrivateNotification(false)
    }

    /**
     * Notification content settings (apply in lock & unlock status)
     */
    override fun isHideContent(): Boolean {
        return hideContentSwitchPreferenceHelper.isHideContentActivation()
    }

    /**
     * Notification content settings (apply in lock & unlock status)
     */
    override fun setHideContent() {
        hideContentSwitchPreferenceHelper.setHideContentActivation(true)
        // The lock screen value is still set to true here. While the flag is on, that value is
        // masked, because both readers check the flag first.
        notificationContentHelper.setLockScreenAllowPrivateNotification(true)
    }
}

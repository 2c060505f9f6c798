/*
 * Maps three notification modes onto two stored flags: the hide-content switch preference and the
 * lock-screen private-notification value. When the switch is on, the mode is hide content.
 * Otherwise a lock-screen value of 1 means show content, and any other value means hide when
 * locked. Each setter writes both flags, switch first.
 */
package com.samsung.knox.securefolder.common.util

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SimpleNotificationControllerImpl : SimpleNotificationController, KoinComponent {

    private val notificationContentHelper: NotificationContentHelper by inject()
    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()

    companion object {}

    override fun isHideContent(): Boolean {
        return hideContentSwitchPreferenceHelper.isHideContentActivation()
    }

    override fun isShowContent(): Boolean {
        // Example: switch off and a lock-screen value of 1 give true, while a value of 0 gives
        // false.
        return if (isHideContent()) {
            // 1. hide content
            false
        } else {
            // 2. show content or hide content when lock
            notificationContentHelper.getLockScreenAllowPrivateNotifications() == 1
        }
    }

    override fun isHideContentLocked(): Boolean {
        // When the switch is off this is the negation of isShowContent, so exactly one of the
        // three queries is true for any stored state.
        return if (isHideContent()) {
            // 1. hide content
            false
        } else {
            // 2. show content or hide content when lock
            notificationContentHelper.getLockScreenAllowPrivateNotifications() != 1
        }
    }

    override fun setHideContent() {
        // 1. hide content
        hideContentSwitchPreferenceHelper.setHideContentActivation(true)
        // Setting the lock-screen value to true means a later switch-off reads as show content.
        notificationContentHelper.setLockScreenAllowPrivateNotification(true)
    }

    override fun setShowContent() {
        // 1. show content or hide content when lock
        hideContentSwitchPreferenceHelper.setHideContentActivation(false)
        notificationContentHelper.setLockScreenAllowPrivateNotification(true)
    }

    override fun setHideContentLocked() {
        // 1. show content or hide content when lock
        hideContentSwitchPreferenceHelper.setHideContentActivation(false)
        notificationContentHelper.setLockScreenAllowPrivateNotification(false)
    }

    override fun changeNotificationStateByAllowBackgroundActivityWhileLockedOption(allowBackgroundActivityWhileLocked: Boolean) {
        // While hide content is on, the option is ignored and neither flag changes.
        if (!isHideContent()) {
            if (allowBackgroundActivityWhileLocked) {
                // Example: option true with the switch off stores false, so isHideContentLocked
                // then returns true.
                setHideContentLocked()
            } else {
                setShowContent()
            }
        }
    }
}

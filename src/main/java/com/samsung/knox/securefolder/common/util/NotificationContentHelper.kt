/*
 * Reads and sets lock-screen private notification visibility.
 */
package com.samsung.knox.securefolder.common.util

interface NotificationContentHelper {
    fun getLockScreenAllowPrivateNotifications(): Int

    fun setLockScreenAllowPrivateNotification(checked: Boolean)
}

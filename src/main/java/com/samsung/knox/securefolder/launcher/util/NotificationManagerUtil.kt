/*
 * Contract to bind or unbind the notification listener service and to keep a flag saying whether a
 * bind is in progress.
 */
package com.samsung.knox.securefolder.launcher.util

interface NotificationManagerUtil {
    fun bindNotificationListenerService()
    fun unbindNotificationListenerService()

    fun setBindingNotificationListenerService(isBinding: Boolean)
    fun isBindingNotificationListenerService(): Boolean
}

/*
 * Contract for suspending unbind and rebind of a notification listener.
 */
package com.samsung.knox.securefolder.common.util

interface NotificationListenerServiceHelper {
    suspend fun unbindNotificationListener()

    suspend fun rebindNotificationListener()
}

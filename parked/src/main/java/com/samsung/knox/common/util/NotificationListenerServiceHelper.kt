/*
 * Suspending contract for unbinding and rebinding a notification listener service.
 */
package com.samsung.knox.common.util

interface NotificationListenerServiceHelper {
    suspend fun unbindNotificationListener()

    suspend fun rebindNotificationListener()
}

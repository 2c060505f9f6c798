/*
 * Contract for refreshing stored app and folder badge counts from notification data.
 */
package com.samsung.knox.launcher.badgecount.helper

import com.samsung.knox.launcher.badgecount.model.NotificationData

interface BadgeUpdateHelper {

    suspend fun update(notificationData: NotificationData)
}

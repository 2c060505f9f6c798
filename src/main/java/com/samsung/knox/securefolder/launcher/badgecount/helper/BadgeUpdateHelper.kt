/*
 * Contract for applying one notification's data to badge state, called from a coroutine.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

import com.samsung.knox.securefolder.launcher.badgecount.model.NotificationData

interface BadgeUpdateHelper {
  suspend fun update(notificationData: NotificationData)
}

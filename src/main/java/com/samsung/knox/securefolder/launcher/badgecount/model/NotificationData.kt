/*
 * Bundles the active notifications with their ranking map, so badge counting receives both as one
 * value.
 */
package com.samsung.knox.securefolder.launcher.badgecount.model

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

data class NotificationData(val activeNotifications: List<StatusBarNotification>, val currentRanking: NotificationListenerService.RankingMap)

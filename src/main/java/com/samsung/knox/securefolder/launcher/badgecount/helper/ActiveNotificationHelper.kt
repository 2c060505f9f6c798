/*
 * Declares how active status-bar notifications are filtered against a ranking map and grouped by
 * package name for badge counting.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification

interface ActiveNotificationHelper {
    fun getSortedNotificationsForBadgeCount(
        activeNotifications: List<StatusBarNotification>,
        rankingMap: RankingMap
    ): HashMap<String, ArrayList<StatusBarNotification>>
}

/*
 * Pairs a list of status bar notifications with a notification ranking map, carried together as
 * one value.
 */
package com.samsung.knox.launcher.badgecount.model

import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification

data class NotificationData(
    val activeNotifications: List<StatusBarNotification>,
    val currentRanking: RankingMap,
)

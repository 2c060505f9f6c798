/*
 * Computes a badge count for one activity from the notifications and ranking map given at
 * construction. They are filtered and grouped by package on the first getBadgeCount call. A
 * package with no eligible notifications gets 0; otherwise a positive BadgeProvider count wins,
 * else the notification numbers are summed.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BadgeCountHelperImpl(
    val activeNotifications: List<StatusBarNotification>,
    val rankingMap: RankingMap
) : BadgeCountHelper, KoinComponent {
    private val tag = BadgeCountHelperImpl::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))
    private val badgeProviderCountHelper: BadgeProviderCountHelper by inject()

    private val activeNotificationHelper: ActiveNotificationHelper by inject()

    /**
     * Grouping runs on first access only and is not repeated for later getBadgeCount calls.
     */
    private val sortedActiveNotifications by lazy {
        activeNotificationHelper.getSortedNotificationsForBadgeCount(activeNotifications, rankingMap)
    }

    private fun getNotificationBadgeCount(notificationList: List<StatusBarNotification>): Int {
        // Each notification adds its number, counted as at least 1: numbers 3, 0 and 2 give 3 + 1
        // + 2 = 6.
        return notificationList.fold(0) { acc, notification ->
            acc + notification.notification.number.coerceAtLeast(1)
        }
    }

    private fun isEmptyNotification(notificationList: List<StatusBarNotification>) =
        notificationList.isEmpty()

    override fun getBadgeCount(packageName: String, className: String): Int {
        val notificationList = sortedActiveNotifications[packageName] ?: emptyList()
        if (isEmptyNotification(notificationList)) {
            return 0
        }

        // The BadgeProvider is asked only when the package has an eligible notification, so a
        // provider count alone never produces a badge.
        val badgeProviderCount = badgeProviderCountHelper.getBadgeCount(packageName, className)
        if (badgeProviderCount > 0) {
            history.i(tag, "getBadgeCount($packageName, $className) - return $badgeProviderCount by BadgeProvider")
            return badgeProviderCount
        }

        val count = getNotificationBadgeCount(notificationList)
        history.i(tag, "getBadgeCount($packageName) - return $count by Notifications")
        return count
    }
}

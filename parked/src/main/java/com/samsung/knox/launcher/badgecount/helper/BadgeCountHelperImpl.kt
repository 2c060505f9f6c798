/*
 * Computes the badge count for one app from the notifications and ranking map given at
 * construction. The grouped notifications are built once, on the first getBadgeCount call, and
 * every later call on the same instance reuses that snapshot. A positive count from
 * BadgeProviderCountHelper wins. Otherwise the app's notifications are summed. An app with no
 * qualifying notifications gets 0 without the provider being asked.
 */
package com.samsung.knox.launcher.badgecount.helper

import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification
import com.samsung.knox.common.debug.dump.History
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class BadgeCountHelperImpl(
    val activeNotifications: List<StatusBarNotification>,
    val rankingMap: RankingMap
) : BadgeCountHelper, KoinComponent {
    private val tag: String = "BadgeCountHelperImpl"

    private val history: History by inject(named("launcherHistory"))
    private val badgeProviderCountHelper: BadgeProviderCountHelper by inject()
    private val activeNotificationHelper: ActiveNotificationHelper by inject()

    override fun getKoin(): Koin = GlobalContext.get()

    private val sortedActiveNotifications by lazy {
        activeNotificationHelper.getSortedNotificationsForBadgeCount(
            activeNotifications, rankingMap
        )
    }

    // Each notification counts at least once, even when its number is not set
    private fun getNotificationBadgeCount(notificationList: List<StatusBarNotification>): Int =
        notificationList.sumOf {
            it.run {
                // Example: numbers 3, 0 and -1 give 3 + 1 + 1 = 5.
                var count = notification.number
                if (count < 1) {
                    count = 1
                }
                count
            }
        }

    private fun isEmptyNotification(notificationList: List<StatusBarNotification>): Boolean = notificationList.isEmpty()

    /**
     * The return statements inside apply leave getBadgeCount itself, not just the lambda, so the
     * let block runs only when the list is non-empty and the provider count is 0 or less.
     */
    override fun getBadgeCount(packageName: String, className: String): Int = sortedActiveNotifications
        .getOrElse(packageName) { emptyList() }
        .apply {
            if (isEmptyNotification(this)) return 0

            // The provider is asked only after notifications are known to exist for this package.
            val badgeProviderCount = badgeProviderCountHelper.getBadgeCount(packageName, className)
            if (badgeProviderCount > 0) {
                history.i(tag, "getBadgeCount($packageName, $className) - return $badgeProviderCount by BadgeProvider")
                return badgeProviderCount
            }
        }.let {
            val badgeCount = getNotificationBadgeCount(it)
            history.i(tag, "getBadgeCount($packageName) - return $badgeCount by Notifications")

            badgeCount
        }
}

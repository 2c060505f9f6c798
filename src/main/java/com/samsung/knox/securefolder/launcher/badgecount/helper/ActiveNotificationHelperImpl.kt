/*
 * Keeps only notifications posted for the current user that are not group summaries and whose
 * ranking allows a badge, then groups them by package name in package-name order. Results go into
 * one map held by the instance; each call clears and refills it, so every call returns the same
 * map object, whose contents change on the next call.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

import android.app.Notification
import android.service.notification.NotificationListenerService.Ranking
import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ActiveNotificationHelperImpl : ActiveNotificationHelper, KoinComponent {
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val myUserId: Int by lazy { userHandleWrapper.semGetMyUserId() }

    /**
     * Reused across calls, so a map returned earlier is emptied and refilled by a later call.
     */
    private val sortedNotifications: HashMap<String, ArrayList<StatusBarNotification>> = hashMapOf()

    private fun addSortedNotification(notification: StatusBarNotification) {
        val pkgName = notification.packageName
        val notifications = sortedNotifications.getOrPut(pkgName, { arrayListOf() })
        notifications.add(notification)
    }

    private fun canShowBadge(notificationKey: String, rankingMap: RankingMap): Boolean {
        // A fresh Ranking from Koin is filled in place by getRanking before its badge flag is
        // read.
        val ranking = get<Ranking>()
        rankingMap.getRanking(notificationKey, ranking)
        return ranking.canShowBadge()
    }

    private fun getNotificationsForBadge(
        activeNotifications: List<StatusBarNotification>,
        rankingMap: RankingMap
    ): List<StatusBarNotification> {
        return activeNotifications
            .filter { isSupportedBadgeCount(it, rankingMap) }
            .sortedBy { it.packageName }
    }

    private fun isGroupSummary(notification: StatusBarNotification) =
        (notification.notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0

    private fun isMyContainersApp(notification: StatusBarNotification) =
        userHandleWrapper.semGetIdentifier(notification.user) == myUserId

    private fun isSupportedBadgeCount(
        notification: StatusBarNotification,
        rankingMap: RankingMap
    ) = when {
        // Checks run in order, so the ranking lookup happens only for this user's notifications
        // that are not group summaries.
        isMyContainersApp(notification).not() -> false
        isGroupSummary(notification) -> false
        else -> canShowBadge(notification.key, rankingMap)
    }

    override fun getSortedNotificationsForBadgeCount(
        activeNotifications: List<StatusBarNotification>,
        rankingMap: RankingMap
    ): HashMap<String, ArrayList<StatusBarNotification>> {
        sortedNotifications.clear()
        getNotificationsForBadge(activeNotifications, rankingMap)
            .forEach(::addSortedNotification)
        return sortedNotifications
    }
}

/*
 * Groups the active notifications that may show a badge by package name, for the user this process
 * runs as. getSortedNotificationsForBadgeCount clears one shared map, then keeps a notification
 * only if it belongs to the same user, is not a group summary and its ranking allows a badge. It
 * sorts the kept notifications by package name and appends each to its package's list. The same
 * map instance is returned on every call, so a later call clears what an earlier caller is still
 * holding.
 */
package com.samsung.knox.launcher.badgecount.helper

import android.app.Notification.FLAG_GROUP_SUMMARY
import android.service.notification.NotificationListenerService.Ranking
import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class ActiveNotificationHelperImpl : ActiveNotificationHelper, KoinComponent {

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val myUserId by lazy {
        userHandleWrapper.semGetMyUserId()
    }

    /**
     * Reused across calls and keyed by package name; each list keeps the sorted order in which its
     * notifications were added.
     */
    private val sortedNotifications = hashMapOf<String, ArrayList<StatusBarNotification>>()

    private fun addSortedNotification(notification: StatusBarNotification) {
        val packageName = notification.packageName
        // The first time a package appears, an empty list is created and stored, so later
        // notifications of that package append to the same list.
        val statusBarNotifications = sortedNotifications[packageName] ?: arrayListOf<StatusBarNotification>().apply {
            sortedNotifications[packageName] = this
        }
        statusBarNotifications.add(notification)
    }

    private fun canShowBadge(notificationKey: String, rankingMap: RankingMap): Boolean {
        // getRanking fills this Ranking in place for the given key, and canShowBadge is read from
        // that filled object.
        val ranking = get<Ranking>()
        rankingMap.getRanking(notificationKey, ranking)

        return ranking.canShowBadge()
    }

    /**
     * Keeps the notifications that may show a badge and sorts them by package name.
     */
    private fun getNotificationsForBadge(
        activeNotifications: List<StatusBarNotification>,
        rankingMap: RankingMap
    ): List<StatusBarNotification> {
        return activeNotifications.filter {
            isSupportedBadgeCount(it, rankingMap)
        }.sortedBy {
            it.packageName
        }
    }

    private fun isGroupSummary(notification: StatusBarNotification): Boolean {
        // Summaries are dropped, so a bundled group is counted only through its child
        // notifications.
        return notification.notification.flags and FLAG_GROUP_SUMMARY != 0
    }

    /**
     * The notification's user id is compared with this process's user id, which is read once on
     * first use.
     */
    private fun isMyContainersApp(notification: StatusBarNotification): Boolean = notification.user.let {
        userHandleWrapper.semGetIdentifier(it) == myUserId
    }

    private fun isSupportedBadgeCount(
        notification: StatusBarNotification,
        rankingMap: RankingMap
    ): Boolean {
        // The cheap user and summary checks run first, so a ranking lookup happens only for
        // notifications that pass both.
        if (!isMyContainersApp(notification)) return false
        if (isGroupSummary(notification)) return false

        return canShowBadge(notification.key, rankingMap)
    }

    /**
     * Injected dependencies are resolved from the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun getSortedNotificationsForBadgeCount(
        activeNotifications: List<StatusBarNotification>,
        rankingMap: RankingMap
    ): HashMap<String, ArrayList<StatusBarNotification>> {
        // Clearing first makes the result reflect only this call's input; an empty list, or one
        // where nothing qualifies, yields an empty map.
        sortedNotifications.clear()

        getNotificationsForBadge(
            activeNotifications, rankingMap
        ).forEach {
            addSortedNotification(it)
        }

        return sortedNotifications
    }
}

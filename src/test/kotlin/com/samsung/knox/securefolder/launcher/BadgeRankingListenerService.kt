package com.samsung.knox.securefolder.launcher

import android.service.notification.NotificationListenerService
import android.service.notification.NotificationListenerService.Ranking
import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNotificationListenerService
import org.robolectric.util.ReflectionHelpers

/**
 * The notification service's ranking as the platform gives it for channels left at their defaults: every active
 * notification may show a badge. Robolectric's listener answers an empty ranking, which ranks none. Used through
 * @Config(shadows = [BadgeRankingListenerService::class]).
 */
@Implements(NotificationListenerService::class)
class BadgeRankingListenerService : ShadowNotificationListenerService() {
    @Implementation
    override fun getCurrentRanking(): RankingMap = rankingOf(getActiveNotifications(null, 0).toList())

    companion object {
        /** The ranking of [notifications], each allowed to show a badge. */
        fun rankingOf(notifications: List<StatusBarNotification>): RankingMap {
            val rankings = notifications.map { notification ->
                Ranking().also {
                    ReflectionHelpers.setField(it, "mKey", notification.key)
                    ReflectionHelpers.setField(it, "mShowBadge", true)
                }
            }
            return RankingMap(rankings.toTypedArray())
        }
    }
}

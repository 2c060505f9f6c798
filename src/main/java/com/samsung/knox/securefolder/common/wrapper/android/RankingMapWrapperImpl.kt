/*
 * Adapts a platform RankingMap: each lookup fills a fresh Ranking and copies only its badge flag
 * into the wrapper.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.service.notification.NotificationListenerService.Ranking
import android.service.notification.NotificationListenerService.RankingMap

class RankingMapWrapperImpl(private val rankingMap: RankingMap) :
    RankingMapWrapper {
    override fun getRanking(key: String, ranking: RankingWrapper) {
        Ranking().apply {
            rankingMap.getRanking(key, this)
            ranking.showBadge = canShowBadge()
        }
    }
}

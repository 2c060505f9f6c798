/*
 * Writes a key's ranking into the caller's RankingWrapper instead of returning it.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface RankingMapWrapper {
    fun getRanking(key: String, ranking: RankingWrapper)
}

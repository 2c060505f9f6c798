/*
 * Buckets a list size into a range label for logging. For example, 12 gives "11~15".
 */
package com.samsung.knox.securefolder.common.salogging

object AppListChunksDetailForSA {
    fun get(size: Int): String {
        // Buckets are five wide up to 30 and ten wide up to 50. Negative sizes return "invalid
        // size".
        return when (size) {
            in 0..5 -> "0~5"
            in 6..10 -> "6~10"
            in 11..15 -> "11~15"
            in 16..20 -> "16~20"
            in 21..25 -> "21~25"
            in 26..30 -> "26~30"
            in 31..40 -> "31~40"
            in 41..50 -> "41~50"
            in 51..Int.MAX_VALUE -> "More than 50"
            else -> "invalid size"
        }
    }
}

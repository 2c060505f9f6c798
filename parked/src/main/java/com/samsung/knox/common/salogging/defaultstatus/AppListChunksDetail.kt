/*
 * Maps an app count to a bucket label for status logging; for example, 7 gives "6~10".
 */
package com.samsung.knox.common.salogging.defaultstatus

object AppListChunksDetail {
    fun get(size: Int): String {
        return when {
            size < 0 -> "invalid size"
            size in 0..5 -> "0~5"
            size in 6..10 -> "6~10"
            size in 11..15 -> "11~15"
            size in 16..20 -> "16~20"
            size in 21..25 -> "21~25"
            size in 26..30 -> "26~30"
            // Above 30 the buckets widen to ten, and 51 or more falls to the else branch.
            size in 31..40 -> "31~40"
            size in 41..50 -> "41~50"
            else -> "More than 50"
        }
    }
}

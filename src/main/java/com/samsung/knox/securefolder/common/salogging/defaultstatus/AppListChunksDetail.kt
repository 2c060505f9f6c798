package com.samsung.knox.securefolder.common.salogging.defaultstatus

object AppListChunksDetail {
    /**
     * Maps an app count to the bucket label used for logging.
     */
    fun get(size: Int): String {
        // Upper bounds are inclusive, so 10 maps to "6~10" and 11 to "11~15". Buckets widen to ten
        // after 30.
        return when {
            size < 0 -> "invalid size"
            size < 6 -> "0~5"
            size < 11 -> "6~10"
            size < 16 -> "11~15"
            size < 21 -> "16~20"
            size < 26 -> "21~25"
            size < 31 -> "26~30"
            size < 41 -> "31~40"
            size < 51 -> "41~50"
            else -> "More than 50"
        }
    }
}

/*
 * Turns a timeout setting into a log label; only the listed values match, so 60000 yields
 * "Restarts".
 */
package com.samsung.knox.common.salogging.defaultstatus

object TimeoutDetail {
    fun get(timeoutValue: Int): String {
        return when (timeoutValue) {
            -2 -> "Immediately"
            0 -> "Screen turns off"
            300000 -> "5 minutes"
            600000 -> "10 minutes"
            1800000 -> "30 minutes"
            else -> "Restarts"
        }
    }
}

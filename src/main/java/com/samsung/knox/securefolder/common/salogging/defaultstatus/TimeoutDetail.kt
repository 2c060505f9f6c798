/*
 * Labels a timeout given in milliseconds, e.g. 300000 gives "5 minutes"; values other than 0, -2
 * and the three listed minute counts read "Restarts".
 */
package com.samsung.knox.securefolder.common.salogging.defaultstatus

object TimeoutDetail {
    fun get(timeoutValue: Int): String {
        return when (timeoutValue) {
            0 -> "Screen turns off"
            1000 * 60 * 5 -> "5 minutes"
            1000 * 60 * 10 -> "10 minutes"
            1000 * 60 * 30 -> "30 minutes"
            -2 -> "Immediately"
            else -> "Restarts"
        }
    }
}

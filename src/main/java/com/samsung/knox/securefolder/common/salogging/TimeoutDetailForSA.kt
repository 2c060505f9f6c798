/*
 * Maps a timeout in milliseconds to a label, e.g. 300000 gives "5 minutes". Any unlisted value,
 * including other negatives, falls through to "Restarts".
 */
package com.samsung.knox.securefolder.common.salogging

object TimeoutDetailForSA {

    operator fun get(timeoutValue: Int) = when (timeoutValue) {
        10 * 60 * 1000 -> { //10 minutes
            "10 minutes"
        }
        5 * 60 * 1000 -> { //5 minutes
            "5 minutes"
        }
        30 * 60 * 1000 -> { //30 minutes
            "30 minutes"
        }
        -2 -> //Immediately
            "Immediately"
        0 -> //On Screen turns off
            "Screen turns off"
        else -> {
            "Restarts"
        }
    }
}

package com.samsung.knox.common.util.lifecycle

/**
 * Interface to set/check activity running. Use isRunning()
 * to see if a particular activity is running. Call
 * setRunning(activity, true) to mark it as running, and remember
 * to call setRunning(activity, false).
 */
interface ActivityRunningChecker {
    fun isRunning(activity: String): Boolean
    fun setRunning(activity: String, runState: Boolean)
}

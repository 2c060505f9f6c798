/*
 * Contract for marking a named activity as running or stopped and querying that state.
 */
package com.samsung.knox.securefolder.common.util.lifecycle

interface ActivityRunningChecker {
    fun isRunning(activity: String): Boolean
    fun setRunning(activity: String, runState: Boolean)
}

/*
 * Contract for marking a named activity as running or stopped and querying that state.
 */
package com.samsung.knox.securefolder.common.util

interface ActivityRunningChecker {

    fun setRunning(activity: String, runState: Boolean)

    fun isRunning(activity: String): Boolean
}

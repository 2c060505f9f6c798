/*
 * Tracks running activities as names in an in-memory set: setRunning adds or removes a name and
 * isRunning checks whether it is present.
 */
package com.samsung.knox.securefolder.common.util.lifecycle

class ActivityRunningCheckerImpl: ActivityRunningChecker {
    private val runningActivityMap = mutableSetOf<String>()

    override fun isRunning(activity: String): Boolean {
        return runningActivityMap.contains(activity)
    }

    override fun setRunning(activity: String, runState: Boolean) {
        // Marking the same name twice stores it once.
        if (runState) {
            runningActivityMap.add(activity)
        } else {
            runningActivityMap.remove(activity)
        }
    }
}

package com.samsung.knox.common.util.lifecycle

import java.util.LinkedHashSet

/**
 * Implementation for ActivityRunningChecker. This is a simple
 * implementation that keeps the names of running activities in a set.
 */
class ActivityRunningCheckerImpl : ActivityRunningChecker {
    private val runningActivityMap: MutableSet<String> = LinkedHashSet()
    override fun isRunning(activity: String): Boolean {
        return runningActivityMap.contains(activity)
    }

    override fun setRunning(activity: String, runState: Boolean) {
        if (runState) {
            runningActivityMap.add(activity)
        } else {
            runningActivityMap.remove(activity)
        }
    }
}

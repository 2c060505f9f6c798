/*
 * Keeps the names of activities reported as running in an in-memory set.
 */
package com.samsung.knox.securefolder.common.util

class ActivityRunningCheckerImpl : ActivityRunningChecker {

    /**
     * Being a set, repeated true calls store one entry and a single false call clears it.
     */
    private val runningActivityMap: MutableSet<String> = mutableSetOf()

    override fun setRunning(activity: String, runState: Boolean) {
        if (runState) {
            runningActivityMap.add(activity)
        } else {
            runningActivityMap.remove(activity)
        }
    }

    override fun isRunning(activity: String) = runningActivityMap.contains(activity)

}

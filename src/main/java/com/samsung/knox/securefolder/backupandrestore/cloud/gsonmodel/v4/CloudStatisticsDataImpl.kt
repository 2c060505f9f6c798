/*
 * Keeps four timestamps written by the setters and turns each start/end pair into a duration.
 * Setting a time again overwrites the old one, and both elapsed getters read whatever pair is
 * stored at call time.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

class CloudStatisticsDataImpl : CloudStatisticsData {

    /**
     * A value of 0 means "not set yet", which both elapsed getters rely on.
     */
    private var connectServerStartTime = 0L
    private var connectServerEndTime = 0L
    private var processContentStartTime = 0L
    private var processContentEndTime = 0L

    fun getConnectServerStartTime(): Long {
        return connectServerStartTime
    }

    fun getConnectServerEndTime(): Long {
        return connectServerEndTime
    }

    fun getProcessContentStartTime(): Long {
        return processContentStartTime
    }

    fun getProcessContentEndTime(): Long {
        return processContentEndTime
    }

    override fun setConnectServerStartTime(time: Long) {
        connectServerStartTime = time
    }

    override fun setConnectServerEndTime(time: Long) {
        connectServerEndTime = time
    }

    override fun setProcessContentStartTime(time: Long) {
        processContentStartTime = time
    }

    override fun setProcessContentEndTime(time: Long) {
        processContentEndTime = time
    }

    override fun getServerElapsed(): Long {
        var resultTime = 0L

        // An unset start gives 0 rather than the raw end time.
        if (connectServerStartTime == 0L) {
            return resultTime
        }

        if (connectServerEndTime == 0L) {
            return resultTime
        }

        // Example: start 1000 and end 1750 give 750.
        resultTime = connectServerEndTime - connectServerStartTime

        // If end is earlier than start, such as start 2000 and end 1500, the -500 is reported as
        // 0.
        if (resultTime < 0) {
            return 0L
        }

        return resultTime
    }

    /**
     * Uses the same unset and negative rules as getServerElapsed, applied to the
     * content-processing pair.
     */
    override fun getContentElapsed(): Long {
        var resultTime = 0L

        if (processContentStartTime == 0L) {
            return resultTime
        }

        if (processContentEndTime == 0L) {
            return resultTime
        }

        resultTime = processContentEndTime - processContentStartTime

        if (resultTime < 0) {
            return 0L
        }

        return resultTime
    }

    companion object
}

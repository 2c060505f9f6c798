/*
 * Records start and end times for two phases, server connection and content processing, and
 * reports each phase's duration.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

interface CloudStatisticsData {
    fun setConnectServerStartTime(time: Long)
    fun setConnectServerEndTime(time: Long)
    fun setProcessContentStartTime(time: Long)
    fun setProcessContentEndTime(time: Long)
    fun getServerElapsed(): Long
    fun getContentElapsed(): Long
}

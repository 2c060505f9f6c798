package com.samsung.knox.securefolder.common.salogging

import com.samsung.knox.securefolder.common.model.Item

/**
 * An interface for SA Logging helper class.
 */
interface SaLoggingHelper {

    /**
     * method for Event log in Home
     */
    suspend fun launcherEventLogging(screenId: String, eventId: String, detail: String, value: Int)

    /**
     * method for Event log in Home
     */
    suspend fun launcherEventLogging(screenId: String, eventId: String, details: HashMap<String, String>, value: Int)

    /**
     * method for status logging from home
     */
    suspend fun launcherStatusLogging(appList: List<Item>, hideAppList: List<Item>)
}

/*
 * Declares suspending launcher logging: one call logs a single event, the other logs status from a
 * list of items.
 */
package com.samsung.knox.common.salogging

import com.samsung.knox.common.model.Item

interface SaLoggingHelper {
    suspend fun launcherEventLogging(
        screenId: String,
        eventId: String,
        detail: String,
        value: Int)

    suspend fun launcherStatusLogging(
        appList: List<Item>)
}

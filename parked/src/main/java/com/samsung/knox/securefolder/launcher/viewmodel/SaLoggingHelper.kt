/*
 * Declares suspending launcher logging calls: one records a screen event with ids and a count, the
 * other an app list.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import com.samsung.knox.common.model.App

interface SaLoggingHelper {
    suspend fun launcherEventLogging(
        screenId: String,
        eventId: String,
        positiveId: String,
        countValue: Int
    )

    suspend fun launcherStatusLogging(appList: List<App>)
}

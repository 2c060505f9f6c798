/*
 * Contract for one backup or restore step; nextTask does nothing by default.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification

interface BnrTask {
    suspend fun runTask()

    fun nextTask() {}

    val foregroundNotification: Notification?
}

/*
 * Contract for a backup/restore step: suspending work, optional follow-up, notification.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification

interface BnrTask {
    suspend fun runTask()
    fun nextTask() {}
    fun getForegroundNotification(): Notification?
}

/*
 * Defines a backup or restore step: a suspending body, an optional notification and a follow-up
 * hook.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification

interface BnrTask {
    suspend fun runTask()
    fun getForegroundNotification(): Notification?
    fun nextTask():Unit {}
}

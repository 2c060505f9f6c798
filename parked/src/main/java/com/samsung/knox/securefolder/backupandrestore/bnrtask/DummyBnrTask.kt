/*
 * Does nothing when run, shows no notification, and keeps the empty default nextTask.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification

class DummyBnrTask : BnrTask {
    override suspend fun runTask() {
    }

    override fun getForegroundNotification(): Notification? {
        return null
    }
}

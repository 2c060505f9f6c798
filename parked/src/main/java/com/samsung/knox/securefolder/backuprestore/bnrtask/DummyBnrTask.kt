/*
 * Provides a BnrTask whose run and next steps do nothing and which has no foreground notification.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification

class DummyBnrTask : BnrTask {

    override val foregroundNotification: Notification?
        get() = null

    override suspend fun runTask() {
        // do nothing
    }
    override fun nextTask() {
        // do nothing
    }
}

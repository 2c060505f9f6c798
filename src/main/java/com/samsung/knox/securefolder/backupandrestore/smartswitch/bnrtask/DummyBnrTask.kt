/*
 * A task that does nothing, with no follow-up step and no notification.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification

class DummyBnrTask : BnrTask {
    override suspend fun runTask() {
        // do nothing
    }

    override val foregroundNotification: Notification? = null
}

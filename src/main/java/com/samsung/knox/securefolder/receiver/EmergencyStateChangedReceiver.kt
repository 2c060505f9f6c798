/*
 * Cancels all of this app's notifications when an emergency state change broadcast carries reason
 * 2 or 3, and only logs any other reason.
 */
package com.samsung.knox.securefolder.receiver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import org.koin.core.component.inject

class EmergencyStateChangedReceiver : AbstractBackgroundBroadcastReceiver("applicationHistory") {
    private val notificationManager: NotificationManager by inject()

    private fun clearAllNotification() {
        // cancelAll removes every notification this app has posted, not just one channel or ID.
        notificationManager.cancelAll()
    }

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        // A missing extra reads as 0, which matches neither value, so nothing is cleared.
        val changedReason = intent.getIntExtra(
            "reason",
            0
        )
        history.d(tag, "Emergency State Changed : $changedReason")
        if (changedReason == 2
            || changedReason == 3) {
            clearAllNotification()
        }
    }
}

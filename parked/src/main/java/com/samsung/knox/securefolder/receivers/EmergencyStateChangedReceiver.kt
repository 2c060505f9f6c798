/*
 * Cancels all of this app's notifications when the emergency state broadcast carries a "reason"
 * extra of 2 or 3, and logs every reason it receives. Any other value, including a missing extra
 * that defaults to 0, is only logged.
 */
package com.samsung.knox.securefolder.receivers

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.koin.core.component.inject

class EmergencyStateChangedReceiver : AbstractBackgroundWorkBroadcastReceiver("applicationHistory") {

    private val notificationManager by inject<NotificationManager>()

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        val reason = intent.getIntExtra("reason", 0)
        history.d(tag, "Emergency State Changed : $reason")
        if (reason == 3 || reason == 2) {
            notificationManager.cancelAll()
        }
    }
}

/*
 * Adds a calendar wake-up step to the base work. wakeUpCalendar registers calendarReceiver for the
 * ping reply, sends a ping to the calendar app and waits on a fresh latch that the receiver's
 * listener is expected to count down.
 */
package com.samsung.knox.securefolder.backupandrestore.work.calendar

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import org.koin.core.component.get
import java.util.concurrent.CountDownLatch

abstract class CalendarBackupRestoreBaseWork : BackupRestoreBaseWork() {
    /**
     * Replaced on every wakeUpCalendar call, so code counting it down must read this property
     * rather than hold an older instance.
     */
    var latch = CountDownLatch(1)

    private fun createWakeUpCallIntent(): Intent {
        val intent = get<Intent>()
        intent.action = "com.samsung.android.intent.action.PING"
        intent.setPackage("com.samsung.android.calendar")
        intent.addFlags(0x1000000)

        return intent
    }

    private fun sendWakeUpCall() {
        val intent = createWakeUpCallIntent()
        context.sendBroadcast(intent)
        history.d(tag, "sendWakeUpCall(): sendBroadcast - intent[$intent]")
    }

    fun registerReceiver(receiver: BroadcastReceiver, intent: String) {
        val intentFilter = IntentFilter().also {
            it.addAction(intent)
        }

        registerReceiver(receiver, intentFilter, "com.samsung.knox.bnr.permission.ACCESS")
    }

    abstract val calendarReceiver: BackupRestoreBroadcastReceiver

    fun wakeUpCalendar() {
        latch = CountDownLatch(1)

        // The receiver is registered before the ping is sent so that an early reply is not missed.
        // It is unregistered after the wait, whether the wait ended by reply, timeout or
        // interrupt.
        registerReceiver(calendarReceiver, "com.samsung.android.intent.action.RESPONSE_PING_CALENDAR")
        sendWakeUpCall()
        waitResponse(latch, timeout.getCalendarPingTimeout())
        unregisterReceiver(calendarReceiver)
    }
}

package com.samsung.knox.securefolder.backuprestore.work

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

import com.samsung.knox.securefolder.backuprestore.BackupRestoreBaseWork

import java.util.concurrent.CountDownLatch

import org.koin.core.component.get

abstract class CalendarBackupRestoreBaseWork : BackupRestoreBaseWork() {
    protected var latch = CountDownLatch(1)
    abstract fun getCalendarReceiver(): BackupRestoreBroadcastReceiver

    /**
     * Registers the calendar receiver
     * Sends a calendar wakeUp call -> Broadcast
     * Waits on the latch for the ping response or until the timeout
     * Unregisters the calendar receiver
     */
    protected fun wakeUpCalendar() {
        // A CountDownLatch cannot be reset, and a used one would make waitResponse return at once,
        // so each call needs a fresh latch.
        latch = CountDownLatch(1)
        // Register before sending the ping so that a fast reply is not missed.
        registerReceiver(getCalendarReceiver(), "com.samsung.android.intent.action.RESPONSE_PING_CALENDAR")
        sendWakeUpCall()
        // Blocks the calling thread until the latch reaches zero or the ping timeout passes.
        waitResponse(latch, timeout.getCalendarPingTimeout())
        // Runs whether or not a reply arrived.
        unregisterReceiver(getCalendarReceiver())
    }

    /**
     * Creates a broadcast and uses the [context] to send it
     */
    private fun sendWakeUpCall() {
        val intent = createWakeUpCallIntent()
        context.sendBroadcast(intent)

        history.d(tag, "sendWakeUpCall(): sendBroadcast - intent[$intent]")
    }

    /**
     * Creates a broadcast intent with the calendar ping action
     */
    private fun createWakeUpCallIntent(): Intent {
        return get<Intent>().apply {
            // setPackage limits delivery to the calendar package.
            action = "com.samsung.android.intent.action.PING"
            setPackage("com.samsung.android.calendar")
            // Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
            addFlags(0x01000000)
        }
    }

    /**
     * Creates an [IntentFilter], adds an action, and registers the receiver with the access permission
     */
    protected fun registerReceiver(receiver: BroadcastReceiver, intent: String) {
        IntentFilter().apply {
            addAction(intent)
        }.let {
            // Only senders holding this permission can deliver to the receiver.
            registerReceiver(receiver, it, "com.samsung.knox.bnr.permission.ACCESS")
        }
    }
}

/*
 * Restores calendar events from a list of file URIs by binding a calendar service and waiting
 * until it reports completion or a timeout passes. restore() binds through the injected binder,
 * whose connection receives this listener and the files. The service reports back through
 * restoreSuccess() and restoreFailure(), which set the flag, and finished(), which releases the
 * latch that waitRestoreResponse() awaits. After the wait the service is unbound and the flag is
 * returned.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.content.ServiceConnection
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreTimeout
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarServiceBinder
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarServiceConnection
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarServiceListener
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CalendarEventRestore(private val restoreFiles: List<String>) : CalendarServiceListener, KoinComponent {
    /**
     * Written by the listener callbacks and read by restore() after the wait; stays false unless
     * restoreSuccess() arrives first.
     */
    private var success = false

    private val tag by lazy {
        this::class.java.simpleName
    }

    private val history: History by inject(named("backupRestoreHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val timeout: BackupRestoreTimeout by inject(null, LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Created with a count of 1, so one finished() call releases the wait; the delegate keeps this
     * same latch for the life of the instance.
     */
    private val countDownLatch: CountDownLatch by inject(null, LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(1) }
    private val serviceConnection: ServiceConnection by lazy {
        CalendarServiceConnection(this, restoreFiles)
    }
    private val calendarServiceBinder: CalendarServiceBinder by inject(null, LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(serviceConnection)
    }

    private fun bindService(): Boolean {
        val result = calendarServiceBinder.bindCalendarService()
        history.i(tag, "bindService() - bind result[$result]")

        return result
    }

    private fun unbindService() {
        calendarServiceBinder.unbindCalendarService()
    }

    private fun waitRestoreResponse() {
        try {
            history.d(tag, "waitRestoreResponse() - starting to wait")
            // Returns false when the calendar timeout, in seconds, passes before finished() is
            // called; either way restore() goes on to unbind.
            val completed = countDownLatch.await(timeout.getCalendarDefaultTimeout(), TimeUnit.SECONDS)
            history.d(tag, "waitRestoreResponse() - lock released[$completed]")
        } catch (e: InterruptedException) {
            history.w(tag, "waitRestoreResponse() - " + "InterruptedException[" + e.message + "]")
        }
    }

    override fun finished() {
        history.i(tag, "finished() - Calendar items restoring finished.")
        countDownLatch.countDown()
    }

    fun restore(): Boolean {
        // Reset so that a result from an earlier call does not carry over.
        success = false

        // Without a binding no callback can arrive, so this returns at once instead of waiting out
        // the timeout.
        if (!bindService()) {
            return false
        }

        waitRestoreResponse()
        unbindService()

        // False if no success callback arrived before the latch released or timed out.
        return success
    }

    override fun restoreFailure() {
        history.e(tag, "restoreFailure() - Calendar items restoring failed.")
        success = false
    }

    override fun restoreSuccess() {
        history.i(tag, "restoreSuccess() - Calendar items restoring succeed.")
        success = true
    }
}

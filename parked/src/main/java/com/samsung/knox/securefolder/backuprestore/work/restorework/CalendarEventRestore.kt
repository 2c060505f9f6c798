/*
 * Restores calendar items from the given files by binding to a calendar service and blocking until
 * the service reports completion or a timeout passes. restore binds through the injected binder,
 * whose connection is built from this listener and the file list. It then waits on a one-count
 * latch, unbinds and returns the success flag. restoreSuccess and restoreFailure set that flag,
 * and finished releases the latch, so a result is only returned if it is reported before finished.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.content.ServiceConnection
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestoreTimeout
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceBinder
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceConnection
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceListener
import com.samsung.knox.securefolder.debug.dump.History
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class CalendarEventRestore: KoinComponent, CalendarServiceListener {

    constructor(restoreFiles: List<String>) {
        this.restoreFiles = restoreFiles
    }

    private val tag by lazy { javaClass.simpleName }

    private val history: History by inject(named("backupRestoreHistory"))

    private val restoreFiles: List<String>

    private val timeout: BackupRestoreTimeout by inject()

    private var success = false

    /**
     * Count of 1: a single finished call releases the wait. The latch is never reset, so a second
     * restore on the same instance would not block.
     */
    private val countDownLatch: CountDownLatch by inject { parametersOf(1) }

    /**
     * The connection is created lazily, on the first use of the injected binder.
     */
    private val serviceConnection: ServiceConnection by lazy {
        CalendarServiceConnection(this, restoreFiles)
    }

    private val calendarServiceBinder: CalendarServiceBinder by inject {
        parametersOf(serviceConnection)
    }

    fun restore(): Boolean {
        // Cleared so a result left over from an earlier run is not returned.
        success = false
        if (bindService()) {
            waitRestoreResponse()
            unbindService()
            return success
        }
        // If binding fails, restore neither waits nor unbinds.
        return false
    }

    private fun bindService(): Boolean {
        val bindResult = calendarServiceBinder.bindCalendarService()
        history.i(tag, "bindService() - bind result[$bindResult]")
        return bindResult
    }

    private fun waitRestoreResponse() {
        try {
            history.d(tag, "waitRestoreResponse() - starting to wait")
            // If the timeout passes, await returns false and restore still unbinds, returning
            // false unless restoreSuccess was already called.
            val isReleased = countDownLatch.await(timeout.calendarDefaultTimeout, TimeUnit.SECONDS)
            history.d(tag, "waitRestoreResponse() - lock released[$isReleased]")
        } catch (e: InterruptedException) {
            history.w(tag, "waitRestoreResponse() - InterruptedException[${e.message}]")
        }
    }

    private fun unbindService() {
        calendarServiceBinder.unbindCalendarService()
    }

    override fun restoreSuccess() {
        history.i(tag, "restoreSuccess() - Calendar items restoring succeed.")
        success = true
    }

    override fun restoreFailure() {
        history.e(tag, "restoreFailure() - Calendar items restoring failed.")
        success = false
    }

    override fun finished() {
        history.i(tag, "finished() - Calendar items restoring finished.")
        countDownLatch.countDown()
    }
}

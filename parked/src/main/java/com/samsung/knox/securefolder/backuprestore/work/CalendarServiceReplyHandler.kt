/*
 * Receives the calendar service's replies on the main looper and turns them into listener
 * callbacks. Code 0 is a restore reply and code 1 is a backup reply; any other code goes to the
 * default Handler. Each reply's obj is read as a Bundle, and a result_code of 0 means success. The
 * matching success or failure path runs first, then finished() is called for both codes.
 */
package com.samsung.knox.securefolder.backuprestore.work

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Handler to get the replies from Samsung Calendar app
 *
 */
internal class CalendarServiceReplyHandler(private val listener: CalendarServiceListener) :
    Handler(Looper.getMainLooper()),
    KoinComponent {

    private val tag: String = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * These codes mirror the ones CalendarServiceConnection puts in what.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // import calendar data
            0 ->
                importCalendarData(msg)

            // export calendar data
            1 ->
                exportCalendarData(msg)

            else ->
                super.handleMessage(msg)
        }
    }

    private fun importCalendarData(msg: Message) {
        // If obj is null or not a Bundle, this cast throws and finished() is never called.
        val restoreResult = msg.obj as Bundle

        // Bundle.getInt returns 0 for a missing key, so a reply without result_code counts as a
        // success.
        if (restoreResult.getInt("result_code") == 0) {
            restoreSuccess()
        } else {
            restoreFailure(restoreResult)
        }

        // Called after both success and failure, so the listener always gets finished() last.
        listener.finished()
    }

    private fun restoreSuccess() {
        history.d(tag, "Success: Restore Response from Calendar")
        listener.restoreSuccess()
    }

    private fun restoreFailure(restoreResult: Bundle) {
        history.d(tag, "Failure: Restore Response from Calendar: ${restoreResult.getString("message")}")
        listener.restoreFailure()
    }

    private fun exportCalendarData(msg: Message) {
        val backupResult = msg.obj as Bundle

        if (backupResult.getInt("result_code") == 0) {
            backupSuccess(backupResult)
        } else {
            backupFailure(backupResult)
        }

        listener.finished()
    }

    private fun backupSuccess(backupResult: Bundle) {
        history.d(tag, "Success: Backup Response from Calendar")
        // A success reply with a null or empty "uri" list only logs an error. backupSuccess is
        // skipped, but finished() still follows.
        val backupFiles = backupResult.getStringArrayList("uri")
        if (backupFiles.isNullOrEmpty()) {
            history.e(tag, "Failure: Backup Response from Calendar : backupFiles is null or empty!")
        } else {
            listener.backupSuccess(backupFiles)
        }
    }

    private fun backupFailure(backupResult: Bundle) {
        // Backup failure is only logged. Unlike a failed restore, it triggers no listener failure
        // callback.
        history.e(tag, "Failure: Backup Response from Calendar : ${backupResult.getString("message")}")
    }
}

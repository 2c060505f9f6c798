/*
 * Receives the calendar service's reply messages on the main looper and turns them into listener
 * callbacks. The message's what selects backup handling for 1 or restore handling for 0, obj is
 * read as a Bundle, and a result_code of 0 means success. Every backup or restore reply ends with
 * listener.finished(), whether it succeeded or failed.
 */
package com.samsung.knox.securefolder.backupandrestore.work.calendar

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CalendarServiceReplyHandler(private val listener: CalendarServiceListener) :
    Handler(Looper.getMainLooper()), KoinComponent {
    private val tag: String = CalendarServiceReplyHandler::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))

    override fun handleMessage(msg: Message) {
        // Any other code goes to the base Handler, which does nothing, so finished is not called
        // for it.
        when (msg.what) {
            1 -> exportCalendarData(msg)
            0 -> importCalendarData(msg)
            else -> super.handleMessage(msg)
        }
    }

    private fun exportCalendarData(msg: Message) {
        val data = msg.obj as Bundle
        // A Bundle without result_code returns 0 from getInt and is treated as success.
        val resultCode = data.getInt("result_code")
        if (resultCode == 0) {
            backupSuccess(data)
        } else {
            backupFailure(data)
        }
        // finished runs after either branch, so the listener hears it even when backupSuccess was
        // never called.
        listener.finished()
    }

    private fun importCalendarData(msg: Message) {
        val data = msg.obj as Bundle
        val resultCode = data.getInt("result_code")
        if (resultCode == 0) {
            restoreSuccess()
        } else {
            restoreFailure(data)
        }
        listener.finished()
    }

    private fun backupSuccess(data: Bundle) {
        history.d(tag, "Success: Backup Response from Calendar")
        val backupFiles = data.getStringArrayList("uri")
        // A success code with no URIs is only logged, so the listener gets finished without
        // backupSuccess.
        if (backupFiles.isNullOrEmpty()) {
            history.e(tag, "Failure: Backup Response from Calendar : backupFiles is null or empty!")
        } else {
            listener.backupSuccess(backupFiles)
        }
    }

    /**
     * Backup failure is only logged, because the listener has no backup-failure callback.
     */
    private fun backupFailure(data: Bundle) {
        history.e(tag, "Failure: Backup Response from Calendar : ${data.getString("message")}")
    }

    private fun restoreSuccess() {
        history.d(tag, "Success: Restore Response from Calendar")
        listener.restoreSuccess()
    }

    private fun restoreFailure(data: Bundle) {
        // Unlike backup failure, a restore failure is also passed on to the listener before
        // finished.
        history.d(tag, "Failure: Restore Response from Calendar: ${data.getString("message")}")
        listener.restoreFailure()
    }
}

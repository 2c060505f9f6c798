/*
 * Formats a log message into a line carrying a timestamp, UID, PID, thread id, level letter and
 * tag, then passes it to the HistoryFileType's writeMessage. Lines for any type other than
 * Application are also written to Application, so Application collects every message.
 */
package com.samsung.knox.securefolder.debug.dump

import android.os.Process
import android.util.Log

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.koin.core.component.KoinComponent

class DumpFileWriter(private val historyFileType: HistoryFileType) : DumpWriter, KoinComponent {

    override fun addMessage(level: Int, tag: String, message: String) {
        write(getPrefix(level), tag, message)
    }

    /**
     * Maps the five android.util.Log levels VERBOSE to ERROR onto their letters; any other value,
     * such as Log.ASSERT, throws.
     */
    fun getPrefix(level: Int): String {
        return when (level) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> throw IllegalArgumentException("level[$level] is error!")
        }
    }

    private fun write(prefix: String, tag: String, message: String) {
        // The resulting layout is MM-dd HH:mm:ss.SSS uid pid tid L tag: message.
        writeFile("${getTime()} ${Process.myUid()} ${Process.myPid()} ${Process.myTid()} $prefix $tag: $message")
    }

    private fun getTime(): String {
        // Uses the current time to millisecond precision, and the year is not included.
        return SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(
            Calendar.getInstance().timeInMillis
        ).toString()
    }

    private fun writeFile(writeMessage: String) {
        historyFileType.writeMessage(writeMessage)
        if (historyFileType != HistoryFileType.Application) {
            HistoryFileType.Application.writeMessage(writeMessage)
        }
    }
}

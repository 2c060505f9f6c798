/*
 * Formats each log message as one line holding the time, uid, pid, thread id, a one-letter level
 * and the tag, then hands it to its history type to store. Lines for any type other than
 * Application are also written to Application, so that history gathers every message.
 */
package com.samsung.knox.securefolder.common.debug.dump

import android.os.Process
import android.util.Log
import org.koin.core.component.KoinComponent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DumpFileWriter(historyFileType: HistoryFileType) : DumpWriter, KoinComponent {
    private val historyFileType = historyFileType

    private fun getPrefix(level: Int): String {
        return when (level) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> throw IllegalArgumentException("level[$level] is error!")
        }
    }

    private fun getTime(): String {
        // The timestamp has no year, and seconds carry three digits of milliseconds.
        val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
        val calendar: Calendar = Calendar.getInstance()
        return dateFormat.format(calendar.timeInMillis)
    }

    private fun write(prefix: String, tag: String, message: String) {
        val writeMessage = "${getTime()} ${Process.myUid()} ${Process.myPid()} ${Process.myTid()} $prefix $tag: $message"
        writeFile(writeMessage)
    }

    // Every message is also mirrored into the Application history
    private fun writeFile(writeMessage: String) {
        val type = historyFileType
        historyFileType.writeMessage(writeMessage)
        if (type != HistoryFileType.Application) {
            HistoryFileType.Application.writeMessage(writeMessage)
        }
    }

    override fun addMessage(level: Int, tag: String, message: String) {
        write(getPrefix(level), tag, message)
    }
}

/*
 * Turns each message into one log line with time, uid, pid, thread id, level letter, tag and
 * message. The line is passed to this writer's history type and is also copied to the Application
 * type.
 */
package com.samsung.knox.common.debug.dump

import android.os.Process
import android.util.Log
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DumpFileWriter(private val historyFileType: HistoryFileType) : DumpWriter, KoinComponent {

    private fun getPrefix(level: Int): String {
        return when (level) {
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.VERBOSE -> "V"
            else -> throw IllegalArgumentException("level[$level] is error!")
        }
    }

    private fun getTime(): String {
        // The pattern has no year, so the lines carry only month, day and time to the millisecond.
        return SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(
            Calendar.getInstance().timeInMillis
        )
    }

    private fun write(prefix: String, tag: String, message: String) {
        // Example: a WARN call yields "<time> <uid> <pid> <tid> W [0]ApplicationHistoryImpl: [sub]
        // text".
        writeFile(
            "${getTime()} ${Process.myUid()} ${Process.myPid()} ${Process.myTid()} " +
                "$prefix $tag: $message"
        )
    }

    private fun writeFile(writeMessage: String) {
        historyFileType.writeMessage(writeMessage)
        // Example: a Coroutines line is written once for Coroutines and once more for Application,
        // while an Application line is written only once.
        if (historyFileType != HistoryFileType.Application) {
            HistoryFileType.Application.writeMessage(writeMessage)
        }
    }

    override fun addMessage(level: Int, tag: String, message: String) {
        write(getPrefix(level), tag, message)
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

}

/*
 * Sends leveled messages to the Android log. For each level it picks Log or SemLog by comparing
 * the value from obneNo's getLogLevel with that level's ordinal. Any level outside VERBOSE through
 * ERROR throws.
 */
package com.samsung.knox.securefolder.debug.dump

import android.util.Log
import com.samsung.android.util.SemLog
import com.samsung.knox.securefolder.common.constant.LogLevel
import com.samsung.knox.securefolder.debug.ObneNo

class AndroidDumpWriter(private val obneNo: ObneNo) : DumpWriter {

    override fun addMessage(level: Int, tag: String, message: String) {
        when (level) {
            Log.VERBOSE -> v(tag, message)
            Log.DEBUG -> d(tag, message)
            Log.INFO -> i(tag, message)
            Log.WARN -> w(tag, message)
            Log.ERROR -> e(tag, message)

            else -> {
                throw IllegalArgumentException("level[$level] is unknown!!")
            }
        }
    }

    private fun v(tag: String, message: String) {
        // Verbose goes to Log only on an exact match. The other levels use Log when the configured
        // value is at most their ordinal, and SemLog otherwise.
        if (obneNo.getLogLevel() == LogLevel.Verbose.ordinal) Log.v(tag, message)
        else SemLog.v(tag, message)
    }

    private fun d(tag: String, message: String) {
        if (obneNo.getLogLevel() <= LogLevel.Debug.ordinal) Log.d(tag, message)
        else SemLog.d(tag, message)
    }

    private fun i(tag: String, message: String) {
        if (obneNo.getLogLevel() <= LogLevel.Information.ordinal) Log.i(tag, message)
        else SemLog.i(tag, message)
    }

    private fun w(tag: String, message: String) {
        if (obneNo.getLogLevel() <= LogLevel.Warning.ordinal) Log.w(tag, message)
        else SemLog.w(tag, message)
    }

    private fun e(tag: String, message: String) {
        // Errors skip the level check and always go to Log.e.
        Log.e(tag, message)
    }
}

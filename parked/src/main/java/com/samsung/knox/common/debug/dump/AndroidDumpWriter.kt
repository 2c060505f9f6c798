package com.samsung.knox.common.debug.dump

import android.util.Log
import com.samsung.android.util.SemLog

/**
 * Sends history lines to logcat through SemLog, choosing the SemLog call from the Android Log
 * level.
 */
class AndroidDumpWriter : DumpWriter {

    /**
     * Send a debug log
     * @param tag  LogCat의 TAG
     * @param message  LogCat의 log message
     *
     */
    private fun logDebug(tag: String, message: String) {
        SemLog.d(tag, message)
    }

    /**
     * Send an error log
     * @param tag  LogCat의 TAG
     * @param message  LogCat의 log message
     *
     */
    private fun logError(tag: String, message: String) {
        SemLog.e(tag, message)
    }

    /**
     * Send an info log
     * @param tag  LogCat의 TAG
     * @param message  LogCat의 log message
     *
     */
    private fun logInfo(tag: String, message: String) {
        SemLog.i(tag, message)
    }

    /**
     * Send an verbose log
     * @param tag  LogCat의 TAG
     * @param message  LogCat의 log message
     *
     */
    private fun logVerbose(tag: String, message: String) {
        SemLog.v(tag, message)
    }

    /**
     * Send an warn log
     * @param tag  LogCat의 TAG
     * @param message  LogCat의 log message
     *
     */
    private fun logWarning(tag: String, message: String) {
        SemLog.w(tag, message)
    }

    /**
     * Send the message to SemLog at the given log level
     *
     * @param message message
     */
    override fun addMessage(level: Int, tag: String, message: String) {
        // Only the levels VERBOSE through ERROR are accepted. Any other level, such as Log.ASSERT,
        // throws IllegalArgumentException, which AbstractHistory.writeMessage does not catch.
        when (level) {
            Log.VERBOSE -> logVerbose(tag, message)
            Log.DEBUG -> logDebug(tag, message)
            Log.INFO -> logInfo(tag, message)
            Log.WARN -> logWarning(tag, message)
            Log.ERROR -> logError(tag, message)
            else -> throw IllegalArgumentException("level[$level] is unknown!!")
        }
    }

}

/*
 * Logging DumpWriter that forwards each message to SemLog at the level matching the Android Log
 * constant it is given.
 */
package com.samsung.knox.securefolder.common.debug.dump

import android.util.Log
import com.samsung.android.util.SemLog

class AndroidDumpWriter : DumpWriter {
    private fun logVerbose(tag: String, message: String) {
        SemLog.v(tag, message)
    }

    private fun logDebug(tag: String, message: String) {
        SemLog.d(tag, message)
    }

    private fun logInfo(tag: String, message: String) {
        SemLog.i(tag, message)
    }

    private fun logWarning(tag: String, message: String) {
        SemLog.w(tag, message)
    }

    private fun logError(tag: String, message: String) {
        SemLog.e(tag, message)
    }

    /**
     * Only the five constants from VERBOSE to ERROR are accepted. Any other level, for example
     * Log.ASSERT, throws IllegalArgumentException.
     */
    override fun addMessage(level: Int, tag: String, message: String) {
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

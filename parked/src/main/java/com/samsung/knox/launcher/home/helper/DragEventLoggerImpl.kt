/*
 * Writes drag-event messages to the history registered as "launcherHistory", prefixing each with
 * its sub-tag and method. Debug, info and warning calls write only when loggingDragEvent is on and
 * the message differs from the last one recorded for the same sub-tag and method pair. Error calls
 * always write and skip both checks.
 */
package com.samsung.knox.launcher.home.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature

import dc.KoinComponent
import dc.inject

import java.util.HashMap

import lc.named

/** Implementation class for [DragEventLogger] */
class DragEventLoggerImpl : DragEventLogger, KoinComponent {

    private val tag = DragEventLoggerImpl::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))
    private val obneNo: DebugFeature by inject()

    /**
     * Maps the key "subTag-method" to the last message written for it; nothing in this class
     * removes entries.
     */
    private val logMap = HashMap<String, String>()

    override fun d(subTag: String, method: String, message: String) {
        if (!obneNo.loggingDragEvent) return
        val fullMessage = "$subTag, $method - $message"
        // For example, i("A","m","x") twice writes once; "y" then writes and replaces it, after
        // which "x" writes again.
        val isLogged = logMap["$subTag-$method"] == message

        if (isLogged) return

        history.d(tag, fullMessage)
        logMap["$subTag-$method"] = message
    }

    override fun e(subTag: String, message: String) {
        // No method part, no feature flag check and no repeat check, so every error is written.
        val fullMessage = "$subTag - $message"

        history.e(tag, fullMessage)
    }

    override fun i(subTag: String, method: String, message: String) {
        if (!obneNo.loggingDragEvent) return
        val fullMessage = "$subTag, $method - $message"
        val isLogged = logMap["$subTag-$method"] == message

        if (isLogged) return

        history.i(tag, fullMessage)
        logMap["$subTag-$method"] = message
    }

    override fun w(subTag: String, method: String, message: String) {
        if (!obneNo.loggingDragEvent) return
        val fullMessage = "$subTag, $method - $message"
        // d, i and w share one key space, so a warning repeating the message i last wrote for the
        // same pair is skipped.
        val isLogged = logMap["$subTag-$method"] == message

        if (isLogged) return

        history.w(tag, fullMessage)
        logMap["$subTag-$method"] = message
    }
}

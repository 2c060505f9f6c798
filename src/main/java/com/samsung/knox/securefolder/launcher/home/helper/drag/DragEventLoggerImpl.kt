/*
 * Writes drag events into the injected launcher History, with d, w and i gated by the ObneNo
 * loggingDragEvent flag. Those three also suppress repeats: logMap keeps the last message per
 * subTag-method key and skips a call whose message matches it, so frequent drag callbacks are
 * logged only when their text changes. e bypasses both checks.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class DragEventLoggerImpl : DragEventLogger, KoinComponent {
    override fun getKoin() = GlobalContext.get()

    private val tag = DragEventLoggerImpl::class.java.simpleName
    private val history by inject<History>(named("launcherHistory"))
    private val obneNo by inject<ObneNo>()
    /**
     * Shared by d, w and i, so one subTag-method pair dedups across levels; it gains an entry per
     * distinct key and is never cleared.
     */
    private val logMap = HashMap<String, String>()

    override fun e(subTag: String, message: String) {
        history.e(tag, "$subTag - $message")
    }

    override fun d(subTag: String, method: String, message: String) {
        if (!obneNo.loggingDragEvent || logMap["$subTag-$method"] == message) {
            return
        }
        history.d(tag, "$subTag, $method - $message")
        logMap["$subTag-$method"] = message
    }

    override fun w(subTag: String, method: String, message: String) {
        if (!obneNo.loggingDragEvent || logMap["$subTag-$method"] == message) {
            return
        }
        history.w(tag, "$subTag, $method - $message")
        logMap["$subTag-$method"] = message
    }

    override fun i(subTag: String, method: String, message: String) {
        if (!obneNo.loggingDragEvent || logMap["$subTag-$method"] == message) {
            return
        }
        history.i(tag, "$subTag, $method - $message")
        logMap["$subTag-$method"] = message
    }

}

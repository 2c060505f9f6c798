package logging

import com.samsung.knox.securefolder.common.debug.dump.History

/**
 * The string-building helpers the minified build outlined from History log calls: each joins its
 * parts with plain concatenation (a null part prints as "null") and writes one line to the given
 * History at the level its name says. Callers pass the parts first, then the History and the tag.
 */
object HistoryLogger {

    fun formatLog(vararg parts: Any?): String = parts.joinToString("")

    fun log(prefix: String, value: Any?, history: History, tag: String) = history.e(tag, prefix + value)

    fun logConcat(prefix: String, value: Any?, suffix: String, history: History, tag: String) =
        history.i(tag, prefix + value + suffix)

    fun logConcat(prefix: String, value: Any?, history: History, tag: String) = history.i(tag, prefix + value)

    fun logConcatWithSuffix(prefix: String, value: Any?, suffix: String, history: History, tag: String) =
        history.w(tag, prefix + value + suffix)

    fun logError(prefix: String, value: Any?, history: History, tag: String) = history.e(tag, prefix + value)

    fun logException(prefix: String, value: Any?, history: History, tag: String) = history.e(tag, prefix + value)

    fun logInfo(prefix: String, value: Any?, suffix: String, history: History, tag: String) =
        history.i(tag, prefix + value + suffix)

    fun logMessage(prefix: String, value: Any?, history: History, tag: String) = history.e(tag, prefix + value)

    fun logPrefixedMessage(prefix: String, value: Any?, history: History, tag: String) = history.e(tag, prefix + value)

    fun logValue(prefix: String, value: Any?, suffix: String, history: History, tag: String) =
        history.i(tag, prefix + value + suffix)

    fun logWarning(prefix: String, value: Any?, suffix: String, history: History, tag: String) =
        history.w(tag, prefix + value + suffix)

    fun logWithPrefix(prefix: String, value: Any?, history: History, tag: String) = history.e(tag, prefix + value)

    fun logWrappedMessage(prefix: String, value: Any?, suffix: String, history: History, tag: String) =
        history.e(tag, prefix + value + suffix)
}

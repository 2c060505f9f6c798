package app.work

import com.samsung.knox.securefolder.common.debug.dump.History

/**
 * String helpers the minified build outlined from the backup code: plain concatenation of the
 * parts, and one History line ("i" level) built the same way.
 */
object HashHelper {

    fun concat(first: String?, second: String?): String = first + second

    fun buildPath(prefix: String?, name: String?): String = prefix + name

    fun joinPath(directory: String?, separator: String?, name: String?): String = directory + separator + name

    fun logValue(prefix: String, value: Any?, suffix: String, history: History, tag: String) =
        history.i(tag, prefix + value + suffix)

    fun logBooleanValue(prefix: String, value: Boolean, suffix: String, history: History, tag: String) =
        history.i(tag, prefix + value + suffix)
}

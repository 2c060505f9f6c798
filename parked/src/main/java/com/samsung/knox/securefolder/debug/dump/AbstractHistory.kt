/*
 * Base for per-file history loggers. Each v, d, i, w, e or t call formats one line and sends it to
 * a file writer picked by the history file type, and also to the Android writer when the subclass
 * allows it. A later dump prints the subclass summary and then whatever the file reader returns
 * for that same file type. Koin resolves the readers and writers lazily, on first use.
 */
package com.samsung.knox.securefolder.debug.dump

import android.util.Log
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.ObneNo
import java.io.PrintWriter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

abstract class AbstractHistory(historyFileType: HistoryFileType): History, KoinComponent {

    private val tag: String = javaClass.simpleName

    private val fileReader: DumpReader by inject() { parametersOf(historyFileType) }
    private val fileWriter: DumpWriter by inject(named("file")) { parametersOf(historyFileType) }

    private val androidWriter: DumpWriter by inject(named("android"))

    protected abstract fun writeSummary(writer: PrintWriter)

    protected abstract fun isWriteToAndroid(): Boolean

    protected val obneNo: ObneNo by inject()

    /**
     * The user id is looked up once, on first use, and then reused as the prefix of every message.
     */
    protected val userId: Int by lazy {
        get<UserHandleWrapper>().semGetMyUserId()
    }

    override fun v(subTag: String, message: String) {
        writeMessage(Log.VERBOSE, subTag, message)
    }

    override fun d(subTag: String, message: String) {
        writeMessage(Log.DEBUG, subTag, message)
    }

    override fun i(subTag: String, message: String) {
        writeMessage(Log.INFO, subTag, message)
    }

    override fun w(subTag: String, message: String) {
        writeMessage(Log.WARN, subTag, message)
    }

    override fun e(subTag: String, message: String) {
        writeMessage(Log.ERROR, subTag, message)
    }

    override fun t(throwable: Throwable) {
        // Throwables are logged at ERROR with an empty sub-tag, so the text starts with "[] ".
        writeMessage(Log.ERROR, "", convertString(throwable))
    }

    override fun dump(writer: PrintWriter) {
        // The summary is written before the stored body, so the report opens with the subclass's
        // own state.
        writeSummary(writer)
        writeBody(writer)
    }

    private fun writeMessage(level: Int, subTag: String, message: String) {
        // For user 10, sub-tag "sync" and message "started", the tag is "[10]" plus the class's
        // simple name and the text is "[sync] started". The file writer always gets the line.
        // isWriteToAndroid is checked on every call.
        fileWriter.addMessage(level, "[${userId}]$tag", "[$subTag] $message")

        if (isWriteToAndroid()) {
            androidWriter.addMessage(level, "[${userId}]$tag", "[$subTag] $message")
        }
    }

    private fun writeBody(writer: PrintWriter) {
        writer.print(fileReader.readMessage())
    }

    private fun convertString(throwable: Throwable): String {
        return StringBuilder()
            .apply {
                val lineSeparator = System.lineSeparator()

                // The layout is the throwable's toString, then one tab-indented "at" line per
                // frame. Causes and suppressed throwables are not added.
                append(throwable.toString()).append(lineSeparator)

                throwable.stackTrace.forEach { element ->
                    append("\tat ").append(element).append(lineSeparator)
                }
            }.toString()
    }

}

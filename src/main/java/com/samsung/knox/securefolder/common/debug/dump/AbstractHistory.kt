/*
 * Base logger that sends each message to two DumpWriters: an Android log writer and a file writer
 * bound to the given HistoryFileType. The reader and both writers are resolved lazily from Koin on
 * first use. The level methods map to the Log constants, and t() logs a throwable at ERROR with
 * its stack trace. dump() prints the subclass summary and then the stored file contents read
 * through DumpReader.
 */
package com.samsung.knox.securefolder.common.debug.dump

import android.os.UserHandle
import android.util.Log
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.PrintWriter
import java.util.NoSuchElementException
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

abstract class AbstractHistory(
    historyFileType: HistoryFileType,
    private val loggingThreadName: Boolean
) : KoinComponent, History {
    private val tag: String = this.javaClass.simpleName

    private val fileReader: DumpReader by lazy(SYNCHRONIZED) {
        get<DumpReader> { parametersOf(historyFileType) }
    }

    private val fileWriter: DumpWriter by lazy(SYNCHRONIZED) {
        get<DumpWriter>(named("file")) { parametersOf(historyFileType) }
    }

    private val androidWriter: DumpWriter by lazy(SYNCHRONIZED) {
        get<DumpWriter>(named("android"))
    }

    val userId by lazy {
        UserHandle.myUserId()
    }

    /**
     * Builds the throwable's toString followed by one line per stack frame, each prefixed with
     * "\tat ". Causes and suppressed exceptions are not included.
     */
    private fun convertString(throwable: Throwable): String {
        val sb = StringBuilder()
        val ls = System.lineSeparator()
        sb.append(throwable.toString())
            .append(ls)
        for (trace in throwable.stackTrace) {
            sb.append("\tat ")
                .append(trace)
                .append(ls)
        }

        return sb.toString()
    }

    private fun writeMessage(
        level: Int,
        subTag: String,
        message: String
    ) {
        // For example, user 0 on thread "main" with thread names enabled gives "[0 -
        // main]ApplicationHistoryImpl". With thread names disabled it gives
        // "[0]ApplicationHistoryImpl".
        val logTag: String = if (loggingThreadName)
            "[$userId - ${Thread.currentThread().name}]$tag"
        else
            "[$userId]$tag"
        // A NoSuchElementException from either writer is caught and printed. If androidWriter
        // throws, the file write for that message is skipped.
        try {
            androidWriter.addMessage(level, logTag, "[$subTag] $message")
            fileWriter.addMessage(level, logTag, "[$subTag] $message")
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        }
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
        writeMessage(Log.ERROR, throwable.javaClass.simpleName, convertString(throwable))
    }

    private fun writeBody(writer: PrintWriter) {
        writer.print(fileReader.readMessage())
    }

    abstract fun writeSummary(writer: PrintWriter)

    /**
     * The summary header is written before the recorded body.
     */
    override fun dump(writer: PrintWriter) {
        writeSummary(writer)
        writeBody(writer)
    }
}

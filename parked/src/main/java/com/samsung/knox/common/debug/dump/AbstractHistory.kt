/*
 * Base class for history loggers. Each level method (v, d, i, w, e, and t for a throwable) builds
 * one tagged line and sends it to the android writer and then to the file writer. Both writers and
 * the reader are fetched lazily from the global Koin container, with this history type as the
 * parameter. dump prints the subclass summary and then the stored text read back through the
 * reader.
 */
package com.samsung.knox.common.debug.dump

import android.os.UserHandle
import android.util.Log
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.PrintWriter
import java.util.NoSuchElementException

abstract class AbstractHistory(
    historyFileType: HistoryFileType,
    private val loggingThreadName: Boolean
) : KoinComponent, History {

    /**
     * Runtime subclass name, so an ApplicationHistoryImpl logs as "ApplicationHistoryImpl", not
     * "AbstractHistory".
     */
    private val tag = this::class.java.simpleName

    /**
     * SYNCHRONIZED lazy resolves each collaborator once per instance, even when several threads
     * log for the first time at once.
     */
    private val fileReader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DumpReader> { parametersOf(historyFileType) }
    }
    private val fileWriter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DumpWriter>(named("file")) { parametersOf(historyFileType) }
    }
    private val androidWriter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DumpWriter>(named("android"))
    }

    val userId: Int by lazy { UserHandle.semGetMyUserId() }

    private fun convertString(throwable: Throwable): String {
        return StringBuilder().apply {
            val lineSeparator = System.lineSeparator()
            // The output is the throwable's toString line, then one "\tat frame" line per stack
            // element; causes and suppressed exceptions are not included.
            append(throwable.toString()).append(lineSeparator)
            throwable.stackTrace.forEach {
                append("\tat ").append(it).append(lineSeparator)
            }
        }.toString()
    }

    private fun writeBody(writer: PrintWriter) {
        writer.print(fileReader.readMessage())
    }

    abstract fun writeSummary(writer: PrintWriter)

    private fun writeMessage(level: Int, subTag: String, message: String) {
        // Example: user 0 on thread "main" gives "[0 - main]ApplicationHistoryImpl"; without
        // thread logging it gives "[0]ApplicationHistoryImpl".
        val logTag = if (loggingThreadName) {
            "[$userId - ${Thread.currentThread().name}]$tag"
        } else {
            "[$userId]$tag"
        }
        // Only NoSuchElementException is caught and printed. If the android write throws it, the
        // file write is skipped, and other exceptions reach the caller.
        try {
            androidWriter.addMessage(level, logTag, "[$subTag] $message")
            fileWriter.addMessage(level, logTag, "[$subTag] $message")
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        }
    }

    override fun d(subTag: String, message: String) {
        writeMessage(Log.DEBUG, subTag, message)
    }

    override fun dump(writer: PrintWriter) {
        // The summary header must come before the body so that the stored lines appear under it.
        writeSummary(writer)
        writeBody(writer)
    }

    override fun e(subTag: String, message: String) {
        writeMessage(Log.ERROR, subTag, message)
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun i(subTag: String, message: String) {
        writeMessage(Log.INFO, subTag, message)
    }

    /**
     * The exception's simple class name, e.g. "IllegalStateException", serves as the sub-tag, and
     * the full trace text serves as the message.
     */
    override fun t(throwable: Throwable) {
        writeMessage(Log.ERROR, throwable.javaClass.simpleName, convertString(throwable))
    }

    override fun v(subTag: String, message: String) {
        writeMessage(Log.VERBOSE, subTag, message)
    }

    override fun w(subTag: String, message: String) {
        writeMessage(Log.WARN, subTag, message)
    }

}

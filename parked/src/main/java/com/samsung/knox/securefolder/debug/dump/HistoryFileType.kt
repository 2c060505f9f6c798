/*
 * Each constant is a history category that appends text lines to its current dump file. Callers
 * hand lines to writeMessage, which queues them on that constant's channel. One coroutine,
 * launched when the enum is initialized, drains the channel on the injected "global" scope with
 * the "io" dispatcher. For each message it opens the file in append mode, writes it, and closes it
 * again. The file list and the current file come from a DumpFileController resolved with the
 * constant as its parameter. Koin must already be running before any constant is first touched.
 */
package com.samsung.knox.securefolder.debug.dump

import com.samsung.knox.securefolder.common.util.use
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.Writer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

enum class HistoryFileType : KoinComponent {

    Provisioning {
        override val maxFileCount: Int
            get() = 3
        // 100L * 1024 gives 102400 bytes, half the 204800 bytes set for the other three constants.
        override val maxFileSize: Long
            get() = 100L * 1024
    },
    BackupRestore {
        override val maxFileCount: Int
            get() = 3
        override val maxFileSize: Long
            get() = 200L * 1024
    },
    RemoteContent {
        override val maxFileCount: Int
            get() = 3
        override val maxFileSize: Long
            get() = 200L * 1024
    },
    Application {
        override val maxFileCount: Int
            get() = 3
        override val maxFileSize: Long
            get() = 200L * 1024
    };

    /**
     * Resolved lazily on first use, with the constant passed as the Koin parameter.
     */
    private val dumpFileController by inject<DumpFileController> {
        parametersOf(this)
    }
    private val coroutineScope by inject<CoroutineScope>(named("global"))
    private val dispatcher by inject<CoroutineDispatcher>(named("io"))
    /**
     * Unlimited channel with a single consumer, so file appends run one at a time, in the order
     * sent, and never interleave.
     */
    private val channel = Channel<String>(Channel.UNLIMITED)

    // Started with initialization.
    init {
        // This read of coroutineScope resolves the global scope eagerly during enum
        // initialization.
        coroutineScope.launch(dispatcher) {
            channel.consumeEach {
                writeMessageToFile(it)
            }
        }
    }

    abstract val maxFileCount: Int
    abstract val maxFileSize: Long

    val dumpFiles: List<File>
        get() = dumpFileController.dumpFiles
    val lastDumpFile: File
        get() = dumpFileController.lastDumpFile

    /**
     * Queued on the unlimited channel, so the caller never waits and messages keep their order.
     */
    fun writeMessage(message: String) {
        // On an unlimited channel trySend does not suspend, and its result is not checked.
        channel.trySend(message)
    }

    private fun writeMessageToFile(message: String) {
        // Opens file with append mode.
        try {
            // lastDumpFile is read again for every message, so each line goes to whichever file
            // the controller reports at that moment.
            createFileWriter(dumpFileController.lastDumpFile).use { fw ->
                createBufferedWriter(fw).use {
                    it.append(message)
                    it.newLine()
                }
            }
        } catch (e: Exception) {
            // The exception is printed and dropped, so the consume loop keeps running for later
            // messages.
            e.printStackTrace()
        }
    }

    private fun createFileWriter(file: File) =
        get<FileWriter> { parametersOf(file, true) }

    private fun createBufferedWriter(writer: Writer) =
        get<BufferedWriter> { parametersOf(writer) }
}

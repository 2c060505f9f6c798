/*
 * Sorts debug history into eight log categories, each with a cap on file count and file size, and
 * writes each category's messages to its current dump file. Each constant resolves from Koin a
 * DumpFileController built for itself, which supplies the file list and the file being written.
 * writeMessage only queues a message on the constant's channel. A coroutine started in init drains
 * that channel and appends each message as one line to lastDumpFile, opening new writers for every
 * message. Write errors are printed and dropped.
 */
package com.samsung.knox.securefolder.common.debug.dump

import com.samsung.knox.securefolder.common.ext.use
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.Writer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

enum class HistoryFileType : KoinComponent {
    Provisioning {
        override val maxFileCount: Int
            get() = 3 // 3
        override val maxFileSize: Long
            get() = 100_000L // 100kb
    },
    BackupRestore {
        override val maxFileCount: Int
            get() = 3 // 3
        override val maxFileSize: Long
            get() = 200_000L // 200kb
    },
    RemoteContent {
        override val maxFileCount: Int
            get() = 3 // 3
        override val maxFileSize: Long
            get() = 200_000L // 200kb
    },
    Launcher {
        override val maxFileCount: Int
            get() = 3 // 3
        override val maxFileSize: Long
            get() = 100_000L // 100kb
    },
    Application {
        override val maxFileCount: Int
            get() = 3 // 3
        override val maxFileSize: Long
            get() = 200_000L // 200kb
    },
    Coroutines {
        override val maxFileCount: Int
            get() = 3 // 3
        override val maxFileSize: Long
            get() = 200_000L // 200kb
    },
    ManagedConfig {
        override val maxFileCount: Int
            get() = 3 // 3
        override val maxFileSize: Long
            get() = 100_000L
    },
    Shortcut {
        override val maxFileCount: Int
            get() = 3 // 3
        override val maxFileSize: Long
            get() = 100_000L // 100kb
    };

    /**
     * Every constant sets 3 here, and either 100_000 or 200_000 bytes for maxFileSize.
     */
    abstract val maxFileCount: Int
    abstract val maxFileSize: Long

    /**
     * The given writer is passed to Koin as the parameter, so the buffer wraps the FileWriter
     * created for the same message.
     */
    private fun createBufferedWriter(writer: Writer): BufferedWriter =
        getKoin().get<BufferedWriter>(
            parameters = {
                parametersOf(writer)
            }
        )

    /**
     * The true passed after the file matches FileWriter's (File, append) constructor, so lines are
     * added to the end of the file rather than replacing it.
     */
    private fun createFileWriter(lastDumpFile: File): FileWriter =
        getKoin().get<FileWriter>(
            parameters = {
                parametersOf(
                    lastDumpFile,
                    true
                )
            }
        )

    /**
     * DumpFileController created by Koin for this history file type
     */
    val dumpFileController: DumpFileController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // This enum constant is the parameter, so each type gets its own controller, resolved once
        // on first access.
        getKoin().get<DumpFileController>(
            qualifier = null,
            parameters = {
                parametersOf(this)
            }
        )
    }

    private fun writeMessageToFile(string: String) {
        try {
            // Writers are created for each message and lastDumpFile is read again every time, so
            // each line goes to whichever file the controller reports at that moment.
            createFileWriter(dumpFileController.lastDumpFile).use { fileWriter ->
                createBufferedWriter(fileWriter).use { bufferedWriter ->
                    bufferedWriter.append(string)
                    // Adding the line separator gives each message its own line in the file.
                    bufferedWriter.newLine()
                }
            }
        } catch (e: Exception) {
            // The exception is caught here, inside the consumer, so one failed write does not stop
            // the loop from taking the next message.
            e.printStackTrace()
        }
    }

    fun getDumpFiles(): List<File> {
        return dumpFileController.dumpFiles
    }

    /**
     * First read happens in init, so Koin's global context must already be started when the enum
     * class is loaded.
     */
    private val coroutineScope by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<CoroutineScope>(
            qualifier = named("global")
        )
    }

    private val dispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<CoroutineDispatcher>(
            qualifier = named("io")
        )
    }

    /**
     * Declared above init because initialisers run in order and the consumer launched there reads
     * this channel. Capacity is unlimited: each send returns at once and keeps its order.
     */
    private val channel = Channel<String>(Channel.UNLIMITED)

    fun writeMessage(message: String) {
        // Queued on the unlimited channel, so the caller never suspends and messages keep their
        // order.
        channel.trySend(message)
    }

    init {
        // Writes queued messages to the dump file one at a time
        coroutineScope.launch(dispatcher) {
            // Each of the eight constants runs its own consumer, so ordering holds within a type
            // but not across types.
            channel.consumeEach { string ->
                writeMessageToFile(string)
            }
        }
    }

    /**
     * Dependencies come from the process-wide Koin instance in GlobalContext.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}

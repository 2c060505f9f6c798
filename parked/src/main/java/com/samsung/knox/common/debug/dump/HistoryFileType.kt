/*
 * Each constant is one history category with its own file-count and size limits, its own
 * DumpFileController and its own message queue. writeMessage only puts text on an unlimited
 * channel. A coroutine started on the "global" scope with the "io" dispatcher, once per constant,
 * takes messages off that channel. It appends each one plus a newline to the controller's
 * lastDumpFile. dumpFiles hands the controller's files to DumpReaderImpl for reading back.
 */
package com.samsung.knox.common.debug.dump

import com.samsung.knox.common.ext.use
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

internal enum class HistoryFileType : KoinComponent {

    Provisioning {
        override val maxFileCount = 3
        override val maxFileSize = 100_000L
    },
    BackupRestore {
        override val maxFileCount = 3
        override val maxFileSize = 200_000L
    },
    RemoteContent {
        override val maxFileCount = 3
        override val maxFileSize = 200_000L
    },
    Launcher {
        override val maxFileCount = 3
        override val maxFileSize = 100_000L
    },
    Application {
        override val maxFileCount = 3
        override val maxFileSize = 200_000L
    },
    Coroutines {
        override val maxFileCount = 3
        override val maxFileSize = 200_000L
    },
    ManagedConfig {
        override val maxFileCount = 3
        override val maxFileSize = 100_000L
    },
    Shortcut {
        override val maxFileCount = 3
        override val maxFileSize = 100_000L
    };

    /**
     * Every constant must supply both limits; for example Provisioning allows 3 files with a size
     * limit of 100_000.
     */
    abstract val maxFileCount: Int
    abstract val maxFileSize: Long

    /**
     * The constant itself is the Koin parameter, so each category gets its own controller; the
     * inject delegate resolves it lazily on first use.
     */
    val dumpFileController: DumpFileController by inject { parametersOf(this) }
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val dispatcher: CoroutineDispatcher by inject(named("io"))
    /**
     * The channel has unlimited capacity, so each send returns at once and messages stay in the
     * order they were sent.
     */
    private val channel = Channel<String>(Channel.UNLIMITED)

    /**
     * Initializers run in declaration order, so channel already exists here; because the scope and
     * dispatcher are resolved here, Koin must be started before any HistoryFileType constant is
     * first touched.
     */
    init {
        // A single consumer writes queued messages to the dump file in order
        coroutineScope.launch(dispatcher) {
            channel.consumeEach { message ->
                writeMessageToFile(message)
            }
        }
    }

    val dumpFiles
        get() = dumpFileController.dumpFiles

    fun writeMessage(message: String) {
        // The message is queued on the unlimited channel, so the caller never waits on the channel.
        channel.trySend(message)
    }

    private fun writeMessageToFile(message: String) {
        try {
            // lastDumpFile is read again for every message, so when the controller moves to a new
            // file, the next message goes there.
            createFileWriter(dumpFileController.lastDumpFile).use { fileWriter ->
                createBufferedWriter(fileWriter).use { bufferedWriter ->
                    bufferedWriter.append(message)
                    bufferedWriter.newLine()
                }
            }
        } catch (e: Exception) {
            // The catch sits inside the consumeEach body, so a failed write loses only that
            // message and the consumer keeps running.
            e.printStackTrace()
        }
    }

    private fun createFileWriter(file: File) =
        get<FileWriter> {
            // The arguments match FileWriter(File, boolean), where true opens the file for
            // appending rather than overwriting it.
            parametersOf(file, true)
        }

    private fun createBufferedWriter(writer: Writer) =
        get<BufferedWriter> {
            parametersOf(writer)
        }
}

/*
 * Reads every dump file of one history type, in the order that type returns them, and joins their
 * text into a single string. The file stream (under the fromFile qualifier) and the reader are
 * obtained from Koin, and both are closed once their file has been copied.
 */
package com.samsung.knox.securefolder.common.debug.dump

import com.samsung.knox.securefolder.common.ext.use
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter

class DumpReaderImpl(historyFileType: HistoryFileType) : DumpReader, KoinComponent {
    private val historyFileType = historyFileType

    private fun readStreamMessage(writer: StringWriter, reader: InputStreamReader): Long {
        // Copies the whole reader into the shared writer and returns the number of characters
        // copied.
        return reader.copyTo(writer)
    }

    private fun readFileMessage(writer: StringWriter, stream: FileInputStream): Long {
        return createInputStreamReader(stream).use { inputStreamReader -> readStreamMessage(writer, inputStreamReader) }
    }

    private fun createFileInputStream(file: File): FileInputStream {
        return get<FileInputStream>(named("fromFile")) {
            parametersOf(file)
        }
    }

    private fun createInputStreamReader(inputStream: InputStream): InputStreamReader {
        return get<InputStreamReader> {
            parametersOf(inputStream)
        }
    }

    private fun readDumpFiles(buffer: StringWriter) {
        // Files are appended back to back with no separator between them.
        for (file in historyFileType.getDumpFiles()) {
            readMessage(file, buffer)
        }
    }

    override fun readMessage(): String {
        val writer = StringWriter()
        readDumpFiles(writer)
        return writer.toString()
    }

    private fun readMessage(file: File, buffer: StringWriter) {
        // A listed file that no longer exists is skipped, so the rest of the read still goes
        // ahead.
        if (!file.exists()) {
            return
        }
        createFileInputStream(file).use { readFileMessage(buffer, it) }
    }
}

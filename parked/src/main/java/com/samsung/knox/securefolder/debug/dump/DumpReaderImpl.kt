/*
 * Concatenates the text of historyFileType's dump files, in list order, into one string. The
 * public readMessage hands a single StringWriter to the private per-file readMessage, which copies
 * each file through a reader. Both the file stream and the reader come from Koin, parameterised by
 * the file and by the stream.
 */
package com.samsung.knox.securefolder.debug.dump

import com.samsung.knox.securefolder.common.util.use
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class DumpReaderImpl(private val historyFileType: HistoryFileType) : DumpReader, KoinComponent {

    override fun readMessage(): String {
        val str = StringWriter()
        readDumpFiles(str)
        return str.toString()
    }

    private fun readDumpFiles(buffer: StringWriter) {
        historyFileType.dumpFiles.forEach {
            readMessage(it, buffer)
        }
    }

    private fun readMessage(file: File, buffer: StringWriter) {
        // A missing file contributes nothing, so if none exist the result is an empty string.
        if (!file.exists()) return

        createFileInputStream(file).use { fileInputStream ->
            createInputStreamReader(fileInputStream).use { inputStreamReader ->
                inputStreamReader.copyTo(buffer)
            }
        }
    }

    private fun createFileInputStream(file: File): FileInputStream = get { parametersOf(file) }

    private fun createInputStreamReader(inputStream: InputStream) = get<InputStreamReader> { parametersOf(inputStream) }
}

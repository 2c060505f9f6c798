/*
 * Gathers the saved dump text for one HistoryFileType into a single string. The public readMessage
 * goes through the type's dumpFiles in the order that list gives. For each file that exists it
 * copies the whole file into one shared StringWriter. Both streams come from Koin, with the file
 * or stream passed as a parameter.
 */
package com.samsung.knox.common.debug.dump

import com.samsung.knox.common.ext.use
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class DumpReaderImpl(private val historyFileType: HistoryFileType) : DumpReader, KoinComponent {

    /**
     * A fresh StringWriter is made on every call, so each call reads the files from disk again; if
     * no dump file exists the result is an empty string.
     */
    override fun readMessage(): String =
        StringWriter().also { buffer ->
            readDumpFiles(buffer)
        }.toString()

    private fun readMessage(file: File, buffer: StringWriter) {
        // A missing file is skipped without any marker, so the output simply runs on to the next
        // existing file.
        if (!file.exists()) return

        createFileInputStream(file).use { fileInputStream ->
            createInputStreamReader(fileInputStream).use { streamReader ->
                streamReader.copyTo(buffer)
            }
        }
    }

    private fun createFileInputStream(file: File) =
        get<FileInputStream>(named("fromFile")) {
            parametersOf(file)
        }

    private fun createInputStreamReader(inputStream: InputStream) =
        get<InputStreamReader> {
            parametersOf(inputStream)
        }

    private fun readDumpFiles(buffer: StringWriter) {
        historyFileType.dumpFiles.forEach {
            readMessage(it, buffer)
        }
    }
}

/*
 * Streams a local file as an OkHttp request body of type application/octet-stream. writeTo reads
 * the file in chunks of up to 8192 bytes into the sink's buffer, flushes each chunk and reports
 * its size to the listener. The file, media type and source all come from Koin. The file is
 * resolved from the item's absolute path. cancel() may run on another thread and sets a flag that
 * writeTo checks after each read, so the upload ends by throwing IOException.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.use
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Source
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException

/**
 * Request body that streams a file through a Source, reporting the written bytes
 * to the [UploadItemListener] and aborting when [cancel] is called.
 */
class FileRequestBody(
    val uploadItem: CloudItem,
    val uploadItemListener: UploadItemListener
) : RequestBody(), KoinComponent {

    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Resolved lazily on first access, so contentLength and writeTo use the same File instance.
     */
    private val file: File by inject { parametersOf(uploadItem.absolutePath) }
    private val tag = "FileRequestBody"
    /**
     * Volatile so that a cancel() from another thread is seen by the writeTo loop.
     */
    @Volatile
    private var uploadCancel = false

    private fun createMediaType(): MediaType {
        return get<MediaType> { parametersOf("application/octet-stream") }
    }

    private fun createSource(): Source {
        return get<Source> { parametersOf(file) }
    }

    fun cancel() {
        uploadCancel = true
        history.i(tag, "cancelUpload()")
    }

    override fun contentLength(): Long {
        // java.io.File.length returns 0 for a missing file, so the declared length is then 0.
        return file.length()
    }

    override fun contentType(): MediaType {
        return createMediaType()
    }

    /**
     * Write the request body to the supplied [BufferedSink].
     * @param sink
     * @throws IOException
     */
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        createSource().use { source ->
            while (true) {
                val read = source.read(
                    sink.buffer,
                    BUFFER_SIZE
                )
                // End of file is checked before cancellation, so a cancel that arrives after the
                // last read still completes normally.
                if (read == -1L) {
                    break
                }
                // The chunk just read is left in the sink buffer unflushed and unreported when
                // cancelled.
                if (uploadCancel) {
                    throw IOException("upload cancelled")
                }
                sink.flush()
                // Reports each chunk, not a running total: a 20000-byte file read in full chunks
                // gives 8192, 8192 and 3616.
                uploadItemListener.partialUploadItem(uploadItem, read)
            }
        }
    }

    companion object {
        private const val BUFFER_SIZE = 8192L
    }
}

/*
 * Streams a local backup file to OkHttp in chunks and reports each chunk's byte count to an upload
 * listener. The file, its Okio source and the media type all come from Koin, with the file keyed
 * by the item's absolute path. OkHttp reads contentLength and contentType, then calls writeTo,
 * which reads the source straight into the sink's buffer, flushes, and reports progress.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadItemListener
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.use
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Source
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException

class FileRequestBody(
    val uploadItem: CloudItem,
    val uploadItemListener: UploadItemListener
) : RequestBody(), KoinComponent {
    private val tag = "FileRequestBody"
    private val history: History by inject(named("backupRestoreHistory"))
    private var uploadCancel = false

    /**
     * Resolved lazily on first use and cached, so contentLength and writeTo work on the same File
     * instance.
     */
    private val file: File by inject { parametersOf(uploadItem.absolutePath) }
    private fun createMediaType(): MediaType {
        return getKoin().get { parametersOf("application/octet-stream") }
    }
    private fun createSource(): Source {
        return getKoin().get { parametersOf(file) }
    }

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return createMediaType()
    }

    override fun writeTo(sink: BufferedSink) {
        createSource().use { source ->
            var read: Long
            // Each read moves at most DEFAULT_BUFFER_SIZE (8192) bytes, and -1 ends the loop; a
            // 20000-byte file read in full chunks reports 8192, 8192, then 3616.
            while (source.read(sink.buffer, DEFAULT_BUFFER_SIZE.toLong()).also { read = it } != -1L) {
                if(uploadCancel) {
                    throw IOException("upload cancelled")
                }
                sink.flush()
                uploadItemListener.partialUploadItem(uploadItem, read)
            }
        }
    }

    companion object
}

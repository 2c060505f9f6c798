/*
 * Uploads a local file as an OkHttp request body of type octet-stream, with its length taken from
 * the file. Koin supplies both the File, built from the item's absolute path, and the okio Source
 * over it. writeTo copies that source into the sink in fixed-size segments, flushing and notifying
 * the listener after each one.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import com.samsung.knox.securefolder.backuprestore.cloud.UploadItemListener
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.common.util.use
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Source
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class FileRequestBody(
    val uploadItem: CloudItem,
    val uploadItemListener: UploadItemListener
) : RequestBody(), KoinComponent {
    private val file: File by inject { parametersOf(uploadItem.absolutePath) }

    override fun contentType(): MediaType = createMediaType()

    private fun createMediaType(): MediaType = get { parametersOf(OCTET_STREAM) }

    override fun contentLength() = file.length()

    // Streams the file segment by segment, reporting progress after each flushed segment.
    override fun writeTo(sink: BufferedSink) {
        createSource().use { source ->
            generateSequence {
                // read returns -1 at end of input, which takeIf turns into null to end the
                // sequence. For example, a 20000-byte file yields 8192, 8192 and then 3616.
                source.read(sink.buffer, SEGMENT_SIZE).takeIf { it != -1L }
            }.forEach {
                sink.flush()
                // Passes the byte count of this segment, not a running total.
                uploadItemListener.partialUploadItem(uploadItem, it)
            }
        }
    }

    private fun createSource(): Source = get { parametersOf(file) }

    companion object {
        private const val OCTET_STREAM = "application/octet-stream"
        private const val SEGMENT_SIZE = 8192L
    }
}

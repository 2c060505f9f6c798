/*
 * Contract for saving one cloud item from a stream the caller supplies into a directory, with
 * per-item listener events; @Throws exposes IOException to Java callers.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import java.io.File
import java.io.IOException
import java.io.InputStream

interface CloudFileDownloader {

    @Throws(IOException::class)
    suspend fun downloadFile(
        item: CloudItem,
        inputStream: InputStream,
        downloadDirectory: File,
        itemListener: DownloadItemListener
    )
}

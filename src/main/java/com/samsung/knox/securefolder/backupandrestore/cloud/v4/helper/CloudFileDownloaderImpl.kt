/*
 * Writes one cloud item's byte stream into a file under a download directory and reports each
 * stage to a DownloadItemListener. The target path comes from the item's type and file name, and
 * it is checked to stay strictly inside the directory before a stream is opened. Data is copied in
 * 8 KB chunks, and the shared cancel flag in CloudBackupRestoreDataHelper is checked before each
 * write. A cancelled download ends with cancel instead of success, and any other IOException
 * reaches the caller.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudBackupRestoreDataHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudFileDownloader
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class CloudFileDownloaderImpl : CloudFileDownloader, KoinComponent {

    companion object {
        private const val BUFFER_SIZE = 8192
    }

    private val tag = CloudFileDownloaderImpl::class.java.simpleName

    private val history: History by inject(named("backupRestoreHistory"))

    private val cloudBackupRestoreDataHelper: CloudBackupRestoreDataHelper by inject()

    /**
     * The File comes from Koin with the path as its parameter, so the binding decides how it is
     * built.
     */
    private fun createFile(filePath: String) = get<File>(parameters = {
        parametersOf(filePath)
    })

    private fun createFileOutputStream(downloadDirectory: File, item: CloudItem): FileOutputStream {
        val file = createFile(getDownloadFilePath(downloadDirectory, item))
        // Opens the stream through the Koin binding named fromFile. The path check runs first and
        // may throw before anything is opened.
        return get<FileOutputStream>(named("fromFile"), parameters = {
            parametersOf(file)
        })
    }

    private fun getDownloadFilePath(downloadDirectory: File, item: CloudItem): String {
        val filePath = when (item.type) {
            // Every occurrence of apk in the name becomes zip, not only the extension: app.apk
            // becomes app.zip, and apkmirror.apk becomes zipmirror.zip.
            ItemType.ZIPPED_APK_FILE -> downloadDirectory.absolutePath +
                "/${item.fileName.replace("apk", "zip")}"

            else -> downloadDirectory.absolutePath +
                "/${item.fileName}"
        }
        history.d(tag, "getDownloadFilePath() - filePath[$filePath]")
        // Canonical forms resolve .. and symbolic links, so a name like ../x is judged by where it
        // really lands.
        val baseDirectory = downloadDirectory.canonicalFile
        val targetFile = File(filePath).canonicalFile
        // File.startsWith compares whole path segments, so /dl2/x is not accepted under /dl. The
        // directory itself is also refused.
        if (targetFile == baseDirectory || !targetFile.startsWith(baseDirectory)) {
            throw IOException("file path is outside of download directory")
        }
        // Returns the path as built, not its canonical form.
        return filePath
    }

    @Throws(IOException::class)
    override suspend fun downloadFile(
        item: CloudItem,
        inputStream: InputStream,
        downloadDirectory: File,
        itemListener: DownloadItemListener
    ) {
        try {
            // start is reported before the path check. A listener can therefore see start followed
            // by an exception, with neither success nor cancel.
            itemListener.start(item)
            val outputStream = createFileOutputStream(downloadDirectory, item)
            outputStream.use { stream ->
                val buffer = ByteArray(BUFFER_SIZE)
                while (true) {
                    // read returns -1 at end of stream, and any count not above zero ends the
                    // loop.
                    val byteCount = inputStream.read(buffer)
                    if (byteCount > 0) {
                        // Cancellation is seen only after a read returns data, so a stream blocked
                        // in read stops at the next chunk.
                        if (cloudBackupRestoreDataHelper.downloadCanceled) {
                            throw IOException("download cancelled")
                        }
                        stream.write(buffer, 0, byteCount)
                        // progress receives this chunk's size, not a running total.
                        itemListener.progress(item, byteCount)
                    } else {
                        break
                    }
                }
                stream.flush()
            }
        } catch (e: IOException) {
            // Any IOException raised while the cancel flag is set is reported as a cancel and
            // swallowed, not only the one thrown above.
            if (cloudBackupRestoreDataHelper.downloadCanceled) {
                history.i(tag, "downloadItem() - IOException due to cancelled call in catch")
                itemListener.cancel(item)
                return
            } else {
                throw e
            }
        }
        // Reached only when the copy finished without an exception.
        itemListener.success(item)
    }
}

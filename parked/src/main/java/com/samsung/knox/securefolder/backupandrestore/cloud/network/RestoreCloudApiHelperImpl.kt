/*
 * Restores data from a cloud backup service over Retrofit: it lists devices, pages through one
 * device's items and streams a single item's content into a file under a download directory. The
 * Retrofit API is built lazily from the base URL, and CloudHeader supplies the headers for each
 * request. A download checks the status code, confines the target path to the directory, then
 * copies the body in 8 KB chunks and reports to the listener. cancelDownload sets a volatile flag
 * that the copy loop checks after each read, so it only affects a download already in progress.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.ListItemResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import retrofit2.Response
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection

class RestoreCloudApiHelperImpl(
    baseUrl: String
) : KoinComponent, RestoreCloudApiHelper {

    private val tag = "RestoreCloudApiHelperImpl"

    private val history: History by inject(named(("backupRestoreHistory")))
    /**
     * The lambda captures baseUrl, and the Retrofit instance is built from the injected
     * NetworkModule on the first API call rather than at construction.
     */
    private val backupAndRestoreCloudApi: BackupAndRestoreCloudApi by lazy { createBackupAndRestoreCloudApi(baseUrl) }
    private val networkModule: NetworkModule by inject()
    private val cloudHeader: CloudHeader by inject()
    private fun createBackupAndRestoreCloudApi(baseUrl: String): BackupAndRestoreCloudApi {
        val retrofit = networkModule.createBackupAndRestoreRetrofit(baseUrl)
        return retrofit.create(BackupAndRestoreCloudApi::class.java)
    }


    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Runs the request on the IO dispatcher. Any status other than 200 becomes an IOException
     * carrying the error body text. A 200 response with no body returns null.
     */
    override suspend fun getDevices(authData: AuthData): List<Device>? {
        return withContext(dispatcherProvider.io) {
            val response = backupAndRestoreCloudApi.getDevices(
                getHeaders(authData, SamsungAccountAuthConst.SECURE_CID)
            )

            val code = response.code()
            if (code != HttpURLConnection.HTTP_OK) {
                throw IOException(
                    "getDevices() - unexpected http response code[$code], error message[${
                        response.errorBody()?.string()
                    }]"
                )
            }

            return@withContext response.body()
        }
    }

    private fun getHeaders(
        authData: AuthData,
        cid: String,
        contentRange: String? = null
    ): Map<String, String> {
        return cloudHeader.createHeaders(authData, cid, contentRange)
    }

    /**
     * The status code is not checked here; a response without a body, as Retrofit gives for
     * non-2xx codes, ends in IllegalStateException.
     */
    private suspend fun getListItemResponse(
        authData: AuthData,
        cid: String,
        getItemQuery: Map<String, String>
    ): ListItemResponse {
        val response = backupAndRestoreCloudApi.getItems(
            getHeaders(authData, cid), getItemQuery
        )
        return response.body() ?: throw IllegalStateException("ListItemResponse is null!")
    }

    override suspend fun getItems(
        authData: AuthData,
        cid: String,
        targetDeviceId: String
    ): List<Item> {
        // The first request carries only tdid. Each later request also sends page_token set to the
        // previous nextToken. For tokens "a", "b", "" this makes three requests, and their items
        // are joined in page order.
        val items = ArrayList<Item>()
        val pageToken = "page_token"
        val getItemQuery = HashMap<String, String>().also {
            it["tdid"] = targetDeviceId
        }

        var listItemResponse = getListItemResponse(authData, cid, getItemQuery)
        while (true) {
            items.addAll(listItemResponse.itemList)

            // The token is stored even when it is empty, but the loop then breaks, so no request
            // is sent with it.
            getItemQuery[pageToken] = listItemResponse.nextToken
            if (listItemResponse.nextToken.isNotEmpty()) {
                listItemResponse = getListItemResponse(authData, cid, getItemQuery)
            } else {
                break
            }
        }

        return items
    }

    /**
     * Volatile because cancelDownload may run on a different thread from the copy loop that reads
     * this flag.
     */
    @Volatile
    private var downloadCancel = false

    override suspend fun downloadItem(
        authData: AuthData,
        item: CloudItem,
        deviceId: String,
        downloadDirectory: File,
        downloadItemListener: DownloadItemListener
    ) {
        // Cleared so that a cancel from an earlier download does not stop this one.
        downloadCancel = false

        downloadItemListener.start(item)

        val response = backupAndRestoreCloudApi.downloadItem(
            getHeaders(authData, item.contentId),
            item.itemKey, item.hash, deviceId
        )

        downloadExecute(response, downloadDirectory, item, downloadItemListener)
    }

    override fun cancelDownload() {
        downloadCancel = true
        history.i(tag, "cancelDownload()")
    }

    private fun downloadExecute(
        response: Response<ResponseBody>,
        downloadDirectory: File,
        item: CloudItem,
        downloadItemListener: DownloadItemListener
    ) {
        val code = response.code()
        // Both 200 and 206 (partial content) are accepted as downloadable bodies.
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
            downloadItem(response, downloadDirectory, item, downloadItemListener)
        } else {
            throw IllegalStateException("Download item response code error[$code]!")
        }
    }

    private fun downloadItem(
        response: Response<ResponseBody>,
        downloadDirectory: File,
        item: CloudItem,
        downloadItemListener: DownloadItemListener
    ) {
        val body = response.body() ?: throw IllegalStateException("Download item response body is null!")
        // use closes the body stream whether the copy finishes, is cancelled or fails.
        body.source().inputStream().use { readBytes ->
            val filePath = getDownloadFilePath(downloadDirectory, item)
            history.d(tag, "downloadItem() - filePath[$filePath]")
            try {
                createFileOutputStream(createFile(filePath)).use { output ->
                    val bufferSize = 1024 * 8
                    val buf = ByteArray(bufferSize)
                    var len: Int
                    // read returns -1 at end of stream, and the loop also stops on 0. Cancel is
                    // checked after a read, so the chunk just read is dropped and the file keeps
                    // only what was already written.
                    while (readBytes.read(buf).also { bytes -> len = bytes } > 0) {
                        if (downloadCancel) {
                            throw IOException("download cancelled")
                        }
                        output.write(buf, 0, len)
                        // Each call reports the size of this chunk only, not a running total.
                        downloadItemListener.progress(item, len)
                    }
                    output.flush()
                }
            } catch (e: FileNotFoundException) {
                // A target file that cannot be opened is passed on to the caller
                throw e
            } catch (e: IOException) {
                // When cancelled, the listener gets cancel and the method returns normally, so no
                // exception reaches the caller.
                if (downloadCancel) {
                    // Cancelling surfaces as an IOException from the copy loop
                    history.i(tag, "downloadItem() - IOException due to cancelled call in catch")
                    downloadItemListener.cancel(item)
                    return
                } else {
                    throw e
                }
            }
            // This is reached only after a normal copy. The cancel path
            // returns before it.
            downloadItemListener.success(item)
        }
    }

    /**
     * fileName is joined to the directory with no separator, so it must start with one to land
     * inside. For example, "/data/x" and "/a.apk" give "/data/x/a.apk". replace changes every
     * "apk", so "/apkfile.apk" becomes "/apkfile.zip" only in the last part plus "/zipfile.zip"
     * overall.
     */
    private fun getDownloadFilePath(downloadDirectory: File, item: CloudItem): String {
        val filePath = when (item.type) {
            ItemType.ZIPPED_APK_FILE -> downloadDirectory.absolutePath + item.fileName.replace("apk", "zip")
            else -> downloadDirectory.absolutePath + item.fileName
        }
        // Canonical paths resolve ".." and symlinks. The target must lie strictly below the base,
        // so "/../b" under "/data/x" resolves to "/data/b" and throws, as does a path equal to the
        // directory itself.
        val baseDirectory = downloadDirectory.canonicalFile.toPath()
        val targetFile = File(filePath).canonicalFile.toPath()
        if (!targetFile.startsWith(baseDirectory) || targetFile == baseDirectory) {
            throw IOException("Download item file path is outside of download directory!")
        }
        return filePath
    }

    /**
     * The File and, below, its output stream come from Koin definitions parameterized by the path
     * and the file.
     */
    private fun createFile(filePath: String) : File {
        return getKoin().get { parametersOf(filePath) }
    }

    private fun createFileOutputStream(file: File) : FileOutputStream {
        return getKoin().get(named("fromFile")) { parametersOf(file) }
    }
}

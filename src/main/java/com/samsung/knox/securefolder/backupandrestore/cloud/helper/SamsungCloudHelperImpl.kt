/*
 * Wraps the Samsung Cloud API helper for Secure Folder backup and restore. It covers listing
 * devices and items, getting upload URLs, uploading and downloading files, registering and
 * committing a backup, deleting backups, reading quota and OneDrive link status, and sending
 * statistics. The history log, dispatcher provider, downloader and API helper are resolved lazily
 * from Koin, so each is looked up on first use. Some methods switch to the IO dispatcher and
 * others run in the caller's context. setItems registers the items first and commits only after
 * that call returns.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.OneDriveStatusResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.UploadFileResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudFileDownloader
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.DownloadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.SamsungCloudApiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import java.io.File
import java.io.IOException
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class SamsungCloudHelperImpl : SamsungCloudHelper, KoinComponent {

    private var fileRequestBody: FileRequestBody? = null
    private val tag = "SamsungCloudHelperImpl"
    /**
     * Resolved by the "backupRestoreHistory" qualifier, so it must be registered under that name.
     */
    private val history: History by lazy { getKoin().get(named("backupRestoreHistory")) }
    private val dispatcherProvider: DispatcherProvider by lazy { getKoin().get() }
    private val cloudFileDownloader: CloudFileDownloader by lazy { getKoin().get() }
    private val samsungCloudApiHelper: SamsungCloudApiHelper by lazy { getKoin().get() }

    companion object {}

    /**
     * A null API result becomes an empty list, so callers never receive null.
     */
    override suspend fun getDevices(): List<Device> = withContext(dispatcherProvider.io) {
        samsungCloudApiHelper.getDevices() ?: emptyList()
    }

    /**
     * No dispatcher switch here, unlike getDevices, so the call runs in the caller's coroutine
     * context.
     */
    override suspend fun getItems(cid: String, deviceId: String): List<Item> =
        samsungCloudApiHelper.getPreviewItems(cid, deviceId)

    override suspend fun createUploadUrlList(
        cid: String,
        chunkedItems: List<CloudItem>,
    ): List<CloudItem> = withContext(dispatcherProvider.io) {
        // A null response throws instead of returning the items without URLs.
        val createFileResponseList: List<UploadFileResponse> =
            samsungCloudApiHelper.createUploadUrl(cid, chunkedItems)
                ?: throw IllegalStateException("createUploadUrlList() - response body is null!!")

        // Responses are paired with items by position: response i sets the URL of chunkedItems[i].
        // If there are fewer responses than items, the remaining items keep their previous
        // uploadUrl.
        createFileResponseList.forEachIndexed { i, it ->
            chunkedItems[i].apply {
                // A missing URL is stored as an empty string, not as null.
                uploadUrl = it.url ?: ""
                history.v(
                    tag,
                    "createUploadUrlList() - create upload file response[$i] : $it, url: ${it.url}"
                )
            }
        }

        // Returns the same list instance, with its items changed in place.
        return@withContext chunkedItems
    }

    override suspend fun uploadFile(
        fileRequestBody: FileRequestBody,
    ) {
        // The request is stored before the upload, so it stays set even if the upload throws.
        this.fileRequestBody = fileRequestBody
        samsungCloudApiHelper.uploadFile(fileRequestBody)
        // successItem runs only if uploadFile returns normally; an exception from the API skips
        // the listener and the log.
        fileRequestBody.apply {
            uploadItemListener.successItem(uploadItem)
            history.d(tag, "uploadSuccess() - $uploadItem")
        }
    }

    @Throws(IOException::class)
    override suspend fun downloadItems(
        item: CloudItem,
        deviceId: String,
        downloadDirectory: File,
        downloadItemListener: DownloadItemListener,
    ) {
        // A null body throws; otherwise the downloader writes the file under downloadDirectory and
        // reports through the listener.
        val responseBody = samsungCloudApiHelper.downloadFile(item, deviceId)
            ?: throw IllegalStateException("Download item response body is null!")
        cloudFileDownloader.downloadFile(
            item,
            responseBody,
            downloadDirectory,
            downloadItemListener
        )
    }

    override suspend fun setItems(cid: String, uploadItems: List<CloudItem>, backupTime: Long) {
        samsungCloudApiHelper.setMultipleItems(cid, uploadItems, backupTime)
        // Commit comes after setMultipleItems, so an exception there means no commit.
        commitBackup(cid)
    }

    override suspend fun deleteBackup(deviceId: String) {
        withContext(dispatcherProvider.io) {
            samsungCloudApiHelper.deleteBackup(deviceId)
        }
    }

    override suspend fun getCloudStorageInfo(): CloudStorageInfo? {
        return withContext(dispatcherProvider.io) {
            // A null quota result is passed through to the caller.
            samsungCloudApiHelper.getQuotaDetails()
        }
    }

    override suspend fun isOneDriveLinked(): Boolean {
        return withContext(dispatcherProvider.io) {
            val response = samsungCloudApiHelper.getOneDriveLinkedStatus()
                ?: throw IllegalStateException("isOneDriveLinked() - responseBody is null")
            // The link status is computed before the response is logged, so a throwing check
            // leaves no log entry.
            response.isOneDriveLinked().also {
                history.d(tag, "isOneDriveLinked() - $response")
            }
        }
    }

    /**
     * Example: status "NONE" with eofStatus "P1" and isNewUser "true" gives true; with "P0" it
     * gives false. Any status other than "NONE" or "UNSUPPORTED" gives true without checking
     * eofStatus.
     */
    private fun OneDriveStatusResponse.isOneDriveLinked(): Boolean {
        val oneDriveLinkStatus = this.oneDriveLinkStatus
            ?: throw IllegalStateException("isOneDriveLinked() -  oneDriveLinkStatus is null!")
        return if (isSupportOneDriveLinkStatus(oneDriveLinkStatus)) {
            true
        } else {
            checkEofStatus(this.eofStatus, this.isNewUser)
        }
    }

    private fun isSupportOneDriveLinkStatus(oneDriveLinkStatus: String): Boolean {
        return when (oneDriveLinkStatus) {
            "NONE", "UNSUPPORTED" -> false
            else -> true
        }
    }

    /**
     * A null or unlisted eofStatus gives true. For "P1", isNewUser must equal the exact string
     * "true", so null or "TRUE" give false.
     */
    private fun checkEofStatus(eofStatus: String?, isNewUser: String?): Boolean {
        return when (eofStatus) {
            "P0" -> false
            "P1" -> "true" == isNewUser
            else -> true
        }
    }


    private suspend fun commitBackup(cid: String) {
        samsungCloudApiHelper.commitBackup(cid)
    }

    override suspend fun sendBackupStatistics(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData,
    ) {
        withContext(dispatcherProvider.io) {
            // Both statistics sets go to the API in one call on the IO dispatcher.
            samsungCloudApiHelper.backupStatistics(secureCidStatistics, secureAppCidStatistics)
        }
    }

    override suspend fun sendRestoreStatistics(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData,
    ) {
        withContext(dispatcherProvider.io) {
            samsungCloudApiHelper.restoreStatistics(secureCidStatistics, secureAppCidStatistics)
        }
    }
}

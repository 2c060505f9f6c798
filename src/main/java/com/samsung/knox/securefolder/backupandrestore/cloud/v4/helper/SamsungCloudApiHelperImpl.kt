/*
 * Wraps the Samsung Cloud v4 backup and restore REST calls behind the SamsungCloudApiHelper
 * interface. Each method takes a token from the token manager and passes its traceId and
 * authorization first to the Retrofit call. Backup, device, quota, commit and upload calls use the
 * backup token, while downloads, preview items and restore statistics use the restore token. A
 * response code the method does not accept becomes an IllegalStateException carrying the code and
 * error body. Request bodies come from CloudApiDataFactory, or from an UploadUrlRequestFactory for
 * upload URLs. The backup token is refreshed after a device is deleted, and before the single
 * retry of upload-URL creation when the snapshot-deleted error code appears.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.OneDriveStatusResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.ItemListResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.UploadFileResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.SamsungCloudApiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.api.BackupAndRestoreCloudV4Api
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.CloudTokenManager
import com.samsung.knox.securefolder.common.debug.dump.History
import java.io.InputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import retrofit2.Response

/**
 * Being a KoinComponent lets the fields below resolve through inject() and lets getUploadUrls call
 * getKoin() directly.
 */
class SamsungCloudApiHelperImpl : SamsungCloudApiHelper, KoinComponent {

    private val tag = SamsungCloudApiHelperImpl::class.java.simpleName
    /**
     * Debug history sink, resolved by the qualifier "backupRestoreHistory". It records the
     * upload-URL retry and preview paging failures.
     */
    private val history: History by inject<History>(named("backupRestoreHistory"))
    private val samsungCloudApi: BackupAndRestoreCloudV4Api by inject()
    private val cloudTokenManager: CloudTokenManager by inject()
    private val cloudApiDataFactory: CloudApiDataFactory by inject()

    /**
     * Accepts 200 and also 206 partial content, unlike the methods that compare against 200 alone.
     * The body can still be null on an accepted code, so callers use a safe call or
     * getItemListResponse.
     */
    private fun <T> getResponseBody(response: Response<T>): T? {
        val code = response.code()
        if (code != 200 && code != 206) {
            // The message embeds the error body text, and createUploadUrl searches that text for
            // the snapshot-deleted code. A change to this format can stop the retry from
            // triggering.
            throw IllegalStateException("unexpected http response code[${response.code()}], error message[${response.errorBody()?.string()}]")
        }
        return response.body()
    }

    /**
     * Reads the backup token on every call, so a retry after refreshBackupCloudToken sends the
     * refreshed authorization.
     */
    private suspend fun getUploadUrls(cid: String, chunkedItems: List<CloudItem>): List<UploadFileResponse>? {
        val token = cloudTokenManager.getBackupCloudToken()
        // The factory is resolved from Koin on each call, with the current authorization passed as
        // a parameter, and then builds the request body from the chunk.
        val uploadUrlRequest = getKoin().get<UploadUrlRequestFactory> { parametersOf(token.authorization) }
            .createUploadFileRequest(chunkedItems)
        // The file count is sent as a string header value, so a chunk of 3 items sends "3".
        val uploadFileCount = chunkedItems.size.toString()
        val response = samsungCloudApi.createUploadUrl(token.traceId, token.authorization, uploadFileCount, "application/json", cid, uploadUrlRequest)
        return getResponseBody(response)?.fileList
    }

    /**
     * A plain substring test on the exception message. A null message counts as not deleted, so
     * createUploadUrl rethrows.
     */
    private fun isSnapshotDeleted(e: IllegalStateException): Boolean {
        val errMsg = e.message ?: return false
        return errMsg.contains(CLOUD_ERROR_CODE_SNAPSHOT_DELETED)
    }

    override suspend fun backupStatistics(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ) {
        val token = cloudTokenManager.getBackupCloudToken()
        val backupStatisticsBody = cloudApiDataFactory.createBackupStatisticsBody(token.traceId, secureCidStatistics, secureAppCidStatistics)
        val response =
            samsungCloudApi.backupStatistics(token.traceId, token.authorization, "application/json", backupStatisticsBody)
        if (response.code() != 200) {
            throw IllegalStateException("backupStatistics() - responseCode[${response.code()}], errorMessage[${response.errorBody()?.string()}]")
        }
    }

    override suspend fun commitBackup(cid: String) {
        val token = cloudTokenManager.getBackupCloudToken()
        val commitRequest = cloudApiDataFactory.createCommitRequest()
        val response = samsungCloudApi.commitBackup(token.traceId, token.authorization, cid, commitRequest)
        if (response.code() != 200) {
            throw IllegalStateException("commitBackup() - responseCode[${response.code()}], errorMessage[${response.errorBody()?.string()}]")
        }
    }

    /**
     * SCAPI V4 createUploadUrl
     *
     * @param cid cid
     * @param chunkedItems file list
     * @return upload file responses
     * @throws IllegalStateException on an unexpected response, after one retry if the snapshot was deleted
     */
    override suspend fun createUploadUrl(cid: String, chunkedItems: List<CloudItem>): List<UploadFileResponse>? {
        // At most one retry. If the second getUploadUrls throws, that exception propagates to the
        // caller.
        return try {
            getUploadUrls(cid, chunkedItems)
        } catch (e: IllegalStateException) {
            if (isSnapshotDeleted(e).not()) {
                throw e
            } else {
                history.d(tag, "createUploadUrl() - retry createUploadUrl by [${e.message}]!!")
                // The refresh must happen before the retry, because getUploadUrls reads the token
                // again rather than reusing the failed one.
                cloudTokenManager.refreshBackupCloudToken()
                getUploadUrls(cid, chunkedItems)
            }
        }
    }

    override suspend fun deleteBackup(deviceId: String) {
        val token = cloudTokenManager.getBackupCloudToken()
        val response = samsungCloudApi.deleteDevice(token.traceId, token.authorization, deviceId)
        if (response.code() != 200) {
            throw IllegalStateException("unexpected http response code[${response.code()}], error message[${response.errorBody()?.string()}]")
        }
        // Runs only after a 200, so a failed delete throws without refreshing the token.
        cloudTokenManager.refreshBackupCloudToken()
    }

    /**
     * Builds the download from the item's key, hash and content id plus the device id. Because it
     * returns a stream over the response body, the caller should close it once the data is read.
     */
    override suspend fun downloadFile(item: CloudItem, deviceId: String): InputStream? {
        val token = cloudTokenManager.getRestoreCloudToken()
        val response = samsungCloudApi.downloadFile(
            token.traceId,
            token.authorization,
            item.itemKey,
            item.hash,
            deviceId,
            item.contentId,
            false
        )
        // A null body yields null rather than an exception.
        return getResponseBody(response)?.byteStream()
    }

    override suspend fun getDevices(): List<Device>? {
        val token = cloudTokenManager.getBackupCloudToken()
        val response = samsungCloudApi.getDevices(token.traceId, token.authorization)
        return getResponseBody(response)
    }

    override suspend fun getOneDriveLinkedStatus(): OneDriveStatusResponse? {
        val token = cloudTokenManager.getBackupCloudToken()
        val response = samsungCloudApi.getOneDriveLinkedStatus(token.traceId, token.authorization)
        return getResponseBody(response)
    }

    /**
     * Turns a null body on an accepted code into an exception, so the paging loop in
     * getPreviewItems stops through its catch instead of looping.
     */
    private fun getItemListResponse(response: Response<ItemListResponse>): ItemListResponse {
        val bodyResponse = getResponseBody(response)
        if ( bodyResponse == null) {
            throw IllegalStateException("[code: ${response.code()}] But body is null!")
        }
        val list = bodyResponse.list
        val nextToken = bodyResponse.nextToken
        return ItemListResponse(nextToken = nextToken, list = list)
    }

    /**
     * Gathers every page into one list using the same restore token throughout. Paging stops when
     * the next token is null or empty.
     */
    override suspend fun getPreviewItems(cid: String, deviceId: String): List<Item> {
        val items: MutableList<Item> = ArrayList()
        val token = cloudTokenManager.getRestoreCloudToken()
        var finished = false
        var nextToken: String? = null
        try {
            // Page through the preview items until no next token is returned
            while (!finished) {
                val response = samsungCloudApi.getPreviewItems(token.traceId, token.authorization, cid, deviceId, nextToken)
                val itemList = getItemListResponse(response)
                items.addAll(itemList.list)
                nextToken = itemList.nextToken
                // With three pages, the first two return a token and the third returns none, so
                // the loop makes exactly three requests.
                if (nextToken.isNullOrEmpty()) {
                    finished = true
                }
            }
        } catch (e: IllegalStateException) {
            history.e(tag, "getPreviewItems($cid, $deviceId) - ${e.message}")
        }
        return items
    }

    override suspend fun getQuotaDetails(): CloudStorageInfo? {
        val token = cloudTokenManager.getBackupCloudToken()
        val response = samsungCloudApi.getQuotaDetails(token.traceId, token.authorization)
        return getResponseBody(response)
    }

    override suspend fun restoreStatistics(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ) {
        val token = cloudTokenManager.getRestoreCloudToken()
        val restoreStatisticsBody = cloudApiDataFactory.createRestoreStatisticsBody(token.traceId, secureCidStatistics, secureAppCidStatistics)
        val response = samsungCloudApi.restoreStatistics(token.traceId, token.authorization, "application/json", restoreStatisticsBody)
        if (response.code() != 200) {
            throw IllegalStateException("restoreStatistics() - responseCode[${response.code()}], errorMessage[${response.errorBody()?.string()}]")
        }
    }

    /**
     * The factory may split the items into several requests. They are sent in order with one
     * token, and the first non-200 response throws after the earlier requests have already been
     * applied.
     */
    override suspend fun setMultipleItems(cid: String, uploadItems: List<CloudItem>, backupTime: Long) {
        val token = cloudTokenManager.getBackupCloudToken()
        val requestMap = cloudApiDataFactory.createSetItemRequests(uploadItems, backupTime)
        for (requestCount in requestMap) {
            val setItemsResponse = samsungCloudApi.setMultipleItems(token.traceId, token.authorization, cid, requestCount)
            if (setItemsResponse.code() != 200) {
                throw IllegalStateException("setMultipleItems() - responseCode[${setItemsResponse.code()}], errorMessage[${setItemsResponse.errorBody()?.string()}]")
            }
        }
    }

    override suspend fun uploadFile(fileRequestBody: FileRequestBody) {
        val uploadUrl = fileRequestBody.uploadItem.uploadUrl
        // The range covers the whole file in one request. A 1000-byte file sends "bytes=0-999".
        val lastByte = fileRequestBody.uploadItem.backupFileSize - 1
        val token = cloudTokenManager.getBackupCloudToken()
        val response = samsungCloudApi.uploadFile(token.traceId, token.authorization, "bytes=0-$lastByte", uploadUrl, fileRequestBody)
        if (response.code() != 200) {
            throw IllegalStateException("unexpected http response code, error message[${response.errorBody()?.string()}]")
        }
    }

    companion object {
        /**
         * Matched as a substring of the exception message built by getResponseBody.
         */
        private const val CLOUD_ERROR_CODE_SNAPSHOT_DELETED = "109403"
    }
}

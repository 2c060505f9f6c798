/*
 * Wraps the cloud backup service's REST calls for quota, device and item listing, downloads,
 * uploads, metadata commits, deletion and policy lookup, each built on Retrofit calls run
 * synchronously with execute(). Two lazily built API interfaces share one header builder that
 * stamps every request with the account id, access token, device id and a cid choosing either the
 * general or the app storage area. A backup runs in order: getApkUploadItems or
 * getNonApkUploadItems fill in upload URLs, uploadFile sends each file, and setItems writes
 * metadata and commits. Downloads and uploads keep the current call and a cancel flag in fields so
 * that cancelDownload and cancelUpload can stop them from another thread.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import com.samsung.knox.securefolder.backuprestore.cloud.DownloadItemListener
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.BackupData
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.CommitRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.Device
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.Item
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.ListItemResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.OneDriveStatusResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.PolicyListRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.SetRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.SingleRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.UploadFileResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.UploadUrlRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.AuthData
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.SamsungAccountAuthConst
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.common.wrapper.android.SystemWrapper
import com.samsung.knox.securefolder.debug.dump.History

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import retrofit2.Call
import retrofit2.Response

/**
 * Most failures surface as IOException or IllegalStateException when the HTTP code is not 200 (206
 * is also accepted for downloads) or a required body field is null. Suspend methods move their
 * blocking work onto the injected io dispatcher, while the plain methods block the calling thread.
 */
class CloudRequestImpl(override var authData: AuthData) : KoinComponent, CloudRequest {
    private val tag = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))
    private val dispatcherIO: CoroutineDispatcher by inject(named("io"))
    private val networkModule: NetworkModule by inject()
    private val deviceId: DeviceId by inject()
    private val deviceUtil: DeviceUtil by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val systemWrapper: SystemWrapper by inject()
    /**
     * Volatile because cancelDownload writes it from another thread while the download loop on the
     * io dispatcher reads it.
     */
    @Volatile
    private var downloadCancel = false
    /**
     * Reset to false at the start of each upload and set by cancelUpload.
     */
    private var uploadCancel = false
    /**
     * Set once per setItems call and passed to every SetRequest, so the app batch and the general
     * batch carry the same timestamp.
     */
    private var backupTime: Long = 0L
    /**
     * Starts as a DummyCall so cancelDownload can call cancel() before any real download exists.
     * It is replaced by each downloadItem call.
     */
    @Volatile
    private var downloadCall: Call<ResponseBody> = DummyCall()
    private var uploadFileCall: Call<UploadFileResponse> = DummyCall()

    /**
     * Built on first use with the base URL authData gives at that moment. Later changes to
     * authData do not change the URL of an instance that already exists.
     */
    private val commonCloudApi: CommonCloudAPI by lazy {
        val baseUrl = authData.baseUrl()
        networkModule.createCommonRetrofit(baseUrl).create(CommonCloudAPI::class.java)
    }

    /**
     * Internal rather than private, and built lazily in the same way as commonCloudApi, with its
     * own Retrofit setup.
     */
    internal val backupAndRestoreCloudApi: BackupAndRestoreCloudApi by lazy {
        val baseUrl = authData.baseUrl()
        networkModule.createBackupAndRestoreRetrofit(baseUrl)
            .create(BackupAndRestoreCloudApi::class.java)
    }

    /**
     * Sends its credentials as plain uid and access_token headers instead of the x-sc- headers
     * that getHeaders builds. Any code other than 200 becomes an IOException that includes the
     * error body text.
     */
    @Throws(IllegalStateException::class)
    override fun getCloudStorageInfo(): CloudStorageInfo? {
        val headers = HashMap<String, String>()
        headers["uid"] = authData.userId.id
        headers["access_token"] = authData.accessToken.token
        val response = commonCloudApi
            .getQuotaDetails(APP_ID, headers)
            .execute()

        val code = response.code()
        if (code != HTTP_OK) {
            throw IOException("getCloudStorageInfo() - unexpected http response code[$code], error message[${response.errorBody()?.string()}]")
        }
        return response.body()
    }

    /**
     * Device list for the general cid. A body of null is returned to the caller as is.
     */
    override fun getDevices(): List<Device>? {
        val cid = SamsungAccountAuthConst.SECURE_CID
        val responseDevices = backupAndRestoreCloudApi.getDevices(getHeaders(cid)).execute()
        val code = responseDevices.code()
        if (code != HTTP_OK) {
            throw IOException("getDevices() - unexpected http response code[$code], error message[${responseDevices.errorBody()?.string()}]")
        }
        return responseDevices.body()
    }

    /**
     * The cid picks which storage area a request touches: the general cid, the app cid, or an
     * item's contentId for downloads.
     */
    private fun getHeaders(cid: String, contentLengthHeader: String? = null): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = CloudConfig.USER_AGENT
        headers["x-sc-app-id"] = APP_ID
        headers["x-sc-cid"] = cid
        headers["x-sc-uid"] = authData.userId.id
        headers["x-sc-access-token"] = authData.accessToken.token
        headers["x-sc-dvc-id"] = deviceId.cloudDeviceId

        // Only uploadFile passes a value here. It is the last byte index, so a file of 1000 bytes
        // sends "bytes=0-999".
        contentLengthHeader?.let {
            headers["Range"] = "bytes=0-$it"
        }

        return headers
    }

    /**
     * Lists the items of the general storage area for the given device.
     */
    @Throws(IllegalStateException::class, IOException::class)
    override fun getItems(targetDeviceId: String): List<Item> {
        val cid = SamsungAccountAuthConst.SECURE_CID
        return getItems(cid, targetDeviceId)
    }

    /**
     * Same listing as getItems, but against the app storage area.
     */
    @Throws(IllegalStateException::class, IOException::class)
    override fun getAppItems(targetDeviceId: String): List<Item> {
        val appCid = SamsungAccountAuthConst.SECURE_APP_CID
        return getItems(appCid, targetDeviceId)
    }

    /**
     * Follows the pagination tokens and concatenates every page into one list.
     */
    @Throws(IOException::class)
    private fun getItems(cid: String, targetDeviceId: String): List<Item> {
        var listItemResponse: ListItemResponse
        val getItemQuery = HashMap<String, String>()
        val items = mutableListOf<Item>()
        getItemQuery["tdid"] = targetDeviceId
        // The first request carries only tdid. Each later request adds the page_token returned by
        // the page before it. For example, tokens "a", "b", "" lead to three requests and stop
        // after the third.
        do {
            listItemResponse = getListItemResponse(cid, getItemQuery)
            items.addAll(listItemResponse.itemList)
            getItemQuery["page_token"] = listItemResponse.nextToken
        } while (listItemResponse.nextToken.isNotEmpty())
        return items
    }

    /**
     * Turns a null body into an IllegalStateException, which ends the paging loop with no partial
     * result.
     */
    @Throws(IllegalStateException::class, IOException::class)
    private fun getListItemResponse(cid: String, getItemQuery: Map<String, String>): ListItemResponse {
        val response = backupAndRestoreCloudApi.getItems(getHeaders(cid), getItemQuery).execute()
        return response.body() ?: throw IllegalStateException("ListItemResponse is null!")
    }

    /**
     * Builds the call first and runs it in downloadExecute. The listener gets start here and then
     * progress, plus success or cancel, from the write loop.
     */
    @Throws(IOException::class, IllegalStateException::class)
    override suspend fun downloadItem(item: CloudItem, deviceId: String, downloadDirectory: File, downloadItemListener: DownloadItemListener) {
        downloadCancel = false
        downloadItemListener.start(item)
        downloadCall = backupAndRestoreCloudApi.downloadItem(
            getHeaders(item.contentId), item.itemKey, item.hash, deviceId
        )
        // cancelDownload may run after the flag was reset but before downloadCall was replaced,
        // and then it cancels only the old call. This check cancels the new call as well, so its
        // execute() fails at once.
        if (downloadCancel) {
            downloadCall.cancel()
        }
        downloadExecute(downloadDirectory, item, downloadItemListener)
    }

    /**
     * Runs the blocking execute() and the file write on the io dispatcher.
     */
    @Throws(IOException::class, IllegalStateException::class)
    private suspend fun downloadExecute(downloadDirectory: File, item: CloudItem, downloadItemListener: DownloadItemListener) {
        withContext(dispatcherIO) {
            val response = downloadCall.execute()
            val code = response.code()
            // 206 is accepted next to 200, since the response may be a partial-content reply.
            if (code != HTTP_OK && code != HTTP_PARTIAL) {
                throw IllegalStateException("Download item response code error[$code]!")
            }
            downloadItem(response, downloadDirectory, item, downloadItemListener)
        }
    }

    /**
     * Streams the body into the target file. A body of null throws IllegalStateException before
     * any file is opened.
     */
    @Throws(IOException::class)
    private fun downloadItem(
        response: Response<ResponseBody>,
        downloadDirectory: File,
        item: CloudItem,
        itemListener: DownloadItemListener
    ) {
        val body = response.body() ?: throw IllegalStateException("Download item response body is null!")

        body.byteStream().use { inputStream ->
            val filePath = getDownloadFilePath(downloadDirectory, item)
            history.d(tag, "downloadItem() - filePath[$filePath]")

            // FileNotFoundException is caught first because it is a subclass of IOException.
            // Otherwise the branch below could swallow it when a cancel happens to be flagged.
            try {
                FileOutputStream(File(filePath)).use { outputStream ->
                    var read: Int
                    val bytes = ByteArray(DEFAULT_BUFFER_SIZE)
                    // Each chunk of up to DEFAULT_BUFFER_SIZE bytes is written and then reported
                    // to progress, so the progress values add up to the total byte count. The loop
                    // ends when read returns -1.
                    while (inputStream.read(bytes).also { readBytes -> read = readBytes } > 0) {
                        outputStream.write(bytes, 0, read)
                        itemListener.progress(item, read)
                    }
                    outputStream.flush()
                }
            } catch (e: FileNotFoundException) {
                // A file that cannot be created is reported to the caller as an error.
                throw e
            } catch (e: IOException) {
                // A cancelled call makes the stream read throw IOException. When the flag is set,
                // the listener gets cancel instead of success and no exception reaches the caller.
                if (downloadCancel) {
                    history.i(tag, "downloadItem() - IOException due to cancelled call in catch")
                    itemListener.cancel(item)
                    return
                } else {
                    throw e
                }
            }
            itemListener.success(item)
        }
    }

    /**
     * The name is joined straight onto the directory's absolute path, then checked so it stays
     * inside the directory.
     */
    private fun getDownloadFilePath(downloadDirectory: File, item: CloudItem): String {
        val filePath = when (item.type) {
            ItemType.ZIPPED_APK_FILE -> {
                // Every "apk" substring in the name is replaced, so "app.apk" becomes "app.zip".
                downloadDirectory.absolutePath + item.fileName.replace("apk", "zip")
            }
            else -> {
                downloadDirectory.absolutePath + item.fileName
            }
        }
        return requireInsideDirectory(downloadDirectory, filePath)
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. A name such as "/../x"
     * therefore resolves outside the directory and is rejected. The original, uncanonicalized
     * string is returned.
     */
    private fun requireInsideDirectory(directory: File, filePath: String): String {
        val basePath = directory.canonicalFile.toPath()
        val targetPath = File(filePath).canonicalFile.toPath()
        // Equal to the base means the name added nothing, so the target would be the directory
        // itself, and that is rejected too.
        if (targetPath == basePath || !targetPath.startsWith(basePath)) {
            throw IOException("Download file path is outside the download directory")
        }
        return filePath
    }

    /**
     * Sets the flag before cancelling so the IOException raised in the read loop is treated as a
     * cancel.
     */
    override fun cancelDownload() {
        downloadCancel = true
        downloadCall.cancel()
        history.i(tag, "cancelDownload()")
    }

    /**
     * The general area is always deleted, and the app area only when it holds items. A failure in
     * the first call stops the second.
     */
    @Throws(IOException::class)
    override suspend fun deleteBackup(device: BackupDevice) {
        deleteNonApkBackup(device)
        deleteApkBackup(device)
    }

    @Throws(IOException::class)
    private suspend fun deleteNonApkBackup(device: BackupDevice) {
        deleteBackup(SamsungAccountAuthConst.SECURE_CID, device.deviceId)
    }

    @Throws(IOException::class)
    private suspend fun deleteApkBackup(device: BackupDevice) {
        // A count of zero means there is no app backup to delete, so the request is skipped.
        val isExistApkBackup = device.appItemDetail.numberOfItems != 0
        if (!isExistApkBackup) {
            return
        }
        deleteBackup(SamsungAccountAuthConst.SECURE_APP_CID, device.deviceId)
    }

    /**
     * Deletes the whole device backup in one storage area. Any code other than 200 throws.
     */
    @Throws(IOException::class)
    private suspend fun deleteBackup(cid: String, deviceId: String) {
        withContext(dispatcherIO) {
            val code = backupAndRestoreCloudApi.deleteBackupDevice(getHeaders(cid), deviceId).execute().code()
            if (code != HTTP_OK) {
                throw IOException("unexpected http response code[$code]")
            }
        }
    }

    /**
     * Needs a 200 response with a non-null body. The decision itself is made by the private
     * overload.
     */
    override suspend fun isOneDriveLinked(): Boolean = withContext(dispatcherIO) {
        val responseOneDriveStatus = backupAndRestoreCloudApi.getOneDriveLinkedStatus(getHeaders(SamsungAccountAuthConst.SECURE_CID))
        val responseOneDriveStatusExecute = responseOneDriveStatus.execute()
        val code = responseOneDriveStatusExecute.code()
        if (code != HTTP_OK) {
            throw IOException("isOneDriveLinkedConditionVerified() - unexpected http response code[$code], error message[${responseOneDriveStatusExecute.errorBody()?.string()}]")
        }

        val oneDriveStatusResponse = responseOneDriveStatusExecute.body() ?: throw IllegalStateException("isOneDriveLinkedConditionVerified() - responseBody is null")
        isOneDriveLinked(oneDriveStatusResponse).apply {
            history.d(tag, "isOneDriveLinked() - $oneDriveStatusResponse")
        }
    }

    /**
     * A link status other than NONE or UNSUPPORTED returns true right away. Otherwise the eof
     * status decides.
     */
    private fun isOneDriveLinked(oneDriveStatusResponse: OneDriveStatusResponse): Boolean {
        val oneDriveLinkStatus = oneDriveStatusResponse.oneDriveLinkStatus ?: throw IllegalStateException("isOneDriveLinked() -  oneDriveLinkStatus is null!")
        if (isSupportOneDriveLinkStatus(oneDriveLinkStatus)) {
            return true
        }
        val eofStatus = oneDriveStatusResponse.eofStatus
        val isNewUser = oneDriveStatusResponse.isNewUser
        return checkEofStatus(eofStatus, isNewUser)
    }

    /**
     * Any link status other than NONE or UNSUPPORTED counts as linked.
     */
    private fun isSupportOneDriveLinkStatus(oneDriveLinkStatus: String) = when (oneDriveLinkStatus) {
        LINK_STATUS_NONE, LINK_STATUS_UNSUPPORTED -> false
        else -> true
    }

    /**
     * P0 gives false, and P1 gives true only when isNewUser is exactly the string "true". Any
     * other value, null included, gives true. For example, status NONE with P1 and isNewUser
     * "false" gives false.
     */
    private fun checkEofStatus(eofStatus: String?, isNewUser: String?) = when (eofStatus) {
        EOF_STATUS_P0 -> false
        EOF_STATUS_P1 -> {
            "true" == isNewUser
        }
        else -> true
    }

    @Throws(IOException::class)
    override suspend fun getApkUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        return getUploadUrlList(backupItems, SamsungAccountAuthConst.SECURE_APP_CID)
    }

    @Throws(IOException::class, IllegalArgumentException::class)
    override suspend fun getNonApkUploadItems(backupItems: List<CloudItem>): List<CloudItem> {
        return getUploadUrlList(backupItems, SamsungAccountAuthConst.SECURE_CID)
    }

    /**
     * Asks the server for upload URLs in batches and returns the same CloudItem objects with
     * uploadUrl filled in. An empty input returns an empty list with no request.
     */
    @Throws(IOException::class)
    private suspend fun getUploadUrlList(backupItems: List<CloudItem>, cid: String): List<CloudItem> = withContext(dispatcherIO) {
        if (backupItems.isEmpty()) {
            return@withContext emptyList()
        }

        val uploadItems = mutableListOf<CloudItem>()
        // Each chunk holds at most 500 items, so 1200 items make three requests of 500, 500 and
        // 200.
        backupItems.chunked(MAX_MARKING_REQUEST_BATCH_SIZE).forEach { chunkedItems ->
            val uploadUrlList = createUploadUrlList(chunkedItems, cid)
            uploadItems.addAll(uploadUrlList)
        }
        uploadItems
    }

    /**
     * Internal and blocking. Both getApkUploadItems and getNonApkUploadItems reach it through
     * getUploadUrlList.
     */
    internal fun createUploadUrlList(chunkedItems: List<CloudItem>, cid: String): List<CloudItem> {
        val uploadUrlRequest = createUploadUrlRequest(chunkedItems)
        val responseFile = backupAndRestoreCloudApi.getUrlsAndTokens(getHeaders(cid), uploadUrlRequest).execute()

        val code = responseFile.code()
        if (code != HTTP_OK) {
            throw IOException("createUploadUrlList() - unexpected http response code[$code]")
        }

        val uploadTokenResponseBody = responseFile.body()
                ?: throw IOException("getApkUploadUrlList() - uploadTokenResponseBody body is null!")
        val files = uploadTokenResponseBody.files
        // Response files are matched to request items by position. A URL of null is stored as an
        // empty string.
        files.forEachIndexed { index, response ->
            val item = chunkedItems[index]
            item.uploadUrl = response.url ?: ""
        }
        return chunkedItems
    }

    @Throws(IOException::class)
    private fun createUploadUrlRequest(uploadItems: List<CloudItem>): UploadUrlRequest {
        val requests = uploadItems.map { cloudItem -> createSingleRequest(cloudItem) }.toMutableList()
        return UploadUrlRequest(requests)
    }

    /**
     * The checksum is computed from the current access token. The item type is sent as its
     * toString() text.
     */
    @Throws(IOException::class)
    private fun createSingleRequest(cloudItem: CloudItem): SingleRequest {
        return SingleRequest(cloudItem.fileContentHash,
                cloudItem.getChecksum(authData.accessToken.token),
                cloudItem.backupFileSize,
                cloudItem.type.toString()
        )
    }

    /**
     * Reports success through the item's listener only after a 200 response. A cancelled upload
     * returns quietly.
     */
    @Throws(IOException::class)
    override suspend fun uploadFile(fileRequestBody: FileRequestBody) {
        withContext(dispatcherIO) {
            uploadCancel = false
            val cid = getCid(fileRequestBody)
            val url = fileRequestBody.uploadItem.uploadUrl
            // The range end is backupFileSize - 1, the last byte index. Note that a size of 0
            // would give "-1".
            val rangeEnd = (fileRequestBody.uploadItem.backupFileSize - 1).toString()
            uploadFileCall = backupAndRestoreCloudApi.uploadFile(getHeaders(cid, rangeEnd), url, fileRequestBody)
            // Covers a cancelUpload that arrived before uploadFileCall was replaced, the same race
            // handled in downloadItem.
            if (uploadCancel) {
                uploadFileCall.cancel()
            }
            uploadFileExecute(fileRequestBody)
        }
    }

    /**
     * Runs on the io dispatcher, because it is called only from inside uploadFile's withContext.
     */
    private fun uploadFileExecute(fileRequestBody: FileRequestBody) {
        try {
            val responseFile = uploadFileCall.execute()
            val responseCode = responseFile.code()
            if (responseCode != HTTP_OK) {
                throw IOException("unexpected http response code, error message[${responseFile.errorBody()?.string()}]")
            }

            uploadSuccess(fileRequestBody)
        } catch (e: IOException) {
            // The failure is judged by the call's own cancelled state here, not by uploadCancel.
            if (uploadFileCall.isCanceled) {
                history.i(tag, "uploadFile() - IO Exception occurred because call was cancelled")
            } else {
                throw e
            }
        }
    }

    private fun getCid(fileRequestBody: FileRequestBody): String {
        return when (fileRequestBody.uploadItem.isApkType()) {
            true -> SamsungAccountAuthConst.SECURE_APP_CID
            false -> SamsungAccountAuthConst.SECURE_CID
        }
    }

    private fun uploadSuccess(fileRequestBody: FileRequestBody) {
        val uploadItem = fileRequestBody.uploadItem
        fileRequestBody.uploadItemListener.successItem(uploadItem)
        history.d(tag, "uploadSuccess() - $uploadItem")
    }

    /**
     * Items of type APK go to the app cid, and items for which isApkType() is false go to the
     * general cid. Each storage area is written and committed on its own, app area first.
     */
    @Throws(IOException::class)
    override suspend fun setItems(uploadItems: List<CloudItem>) {
        val apkItems = uploadItems.filter { item -> item.type == ItemType.APK }
        val backupItems = uploadItems.filter { item -> !item.isApkType() }

        // Taken before either batch, so both storage areas record the same backup time.
        backupTime = systemWrapper.currentTimeMillis()

        setItems(SamsungAccountAuthConst.SECURE_APP_CID, apkItems)
        setItems(SamsungAccountAuthConst.SECURE_CID, backupItems)
    }

    /**
     * Writes metadata in batches of up to 2000 and then commits once. An empty list returns before
     * either step, so no commit is sent for that cid.
     */
    @Throws(IOException::class)
    private suspend fun setItems(cid: String, uploadItems: List<CloudItem>): Unit = withContext(dispatcherIO) {
        if (uploadItems.isEmpty()) {
            return@withContext
        }

        uploadItems.chunked(MAX_SET_ITEM_REQUEST_BATCH_SIZE).forEach { chunkedItems ->
            val response = backupAndRestoreCloudApi.setItems(getHeaders(cid), getSetRequestCloudItems(chunkedItems)).execute()
            val code = response.code()
            if (code != HTTP_OK) {
                throw IOException("setItems() - can't not setMeta data, responseCode[$code], errorMessage[${response.errorBody()?.string()}]")
            }
        }
        // Runs only after every batch returned 200. A failed batch throws before the commit.
        commitBackup(cid)
    }

    /**
     * Uses the backupTime field, so it must run after setItems has set it. Called directly, it
     * would use the last stored value or 0.
     */
    internal fun getSetRequestCloudItems(uploadItems: List<CloudItem>): MutableList<SetRequest> {
        val cloudItems = mutableListOf<SetRequest>()
        uploadItems.forEach { cloudItem ->
            cloudItems.add(cloudItem.createSetRequest(backupTime))
        }

        history.d(tag, "getSetRequestCloudItems() - ${cloudItems.lineToString()}")
        return cloudItems
    }

    /**
     * The commit body carries the device type, model, alias and a fixed backup name. Any code
     * other than 200 throws IOException.
     */
    @Throws(IOException::class)
    internal fun commitBackup(cid: String) {
        val response = backupAndRestoreCloudApi.commitBackup(getHeaders(cid), createCommitRequest()).execute()
        val code = response.code()
        if (code != HTTP_OK) {
            throw IOException("setItems() - can't not setMeta data, errorMessage[${response.errorBody()?.string()}]")
        }
    }

    private fun createCommitRequest(): CommitRequest {
        return CommitRequest(
            deviceUtil.getDeviceTypeForCommit(),
            deviceUtil.getDeviceModel(),
            deviceUtil.getDeviceAlias(),
            BackupData("Secure Folder")
        )
    }

    /**
     * Cancels the current uploadFileCall, which may still be a DummyCall when no upload has
     * started.
     */
    override fun cancelUpload() {
        uploadCancel = true
        uploadFileCall.cancel()
        history.i(tag, "cancelUpload()")
    }

    /**
     * Requests both policy lists but returns only the names in app.blocklist. A missing body, app
     * or blocklist throws IllegalStateException.
     */
    @Throws(IOException::class, IllegalStateException::class)
    override suspend fun getBlockList(ctid: String): List<String> {
        val queryMap = createQueryMap(ctid)
        val cid = SamsungAccountAuthConst.SECURE_CID
        val policyListRequest = createPolicyListRequest()
        val response = commonCloudApi.getPolicyList(getHeaders(cid), queryMap, policyListRequest).execute()
        val code = response.code()
        if (code != HTTP_OK) {
            throw IOException("getBlockList() - can't not setMeta data, errorMessage[${response.errorBody()?.string()}]")
        }
        val body = response.body() ?: throw IllegalStateException("getBlockList() - response body is null!")
        val app = body.app ?: throw IllegalStateException("getBlockList() - response app is null!")
        val blocklist = app.blocklist ?: throw IllegalStateException("getBlockList() - response blocklist is null!")
        return blocklist.map { policy -> policy.name }
    }

    private fun createQueryMap(ctid: String): Map<String, String> {
        return mapOf(
            "country" to semSystemPropertiesUtil.getCountryISOCode(),
            "model" to deviceUtil.getDeviceModel(),
            "ctid" to ctid
        )
    }

    /**
     * The request carries the initial SDK version and asks for both the block list and the allow
     * list.
     */
    private fun createPolicyListRequest(): PolicyListRequest {
        return PolicyListRequest(
            deviceUtil.getInitSdkVersion(),
            listOf(BLOCK_LIST, ALLOW_LIST)
        )
    }

    /**
     * The batch sizes cap how many items go into one upload-URL request and one set-items request.
     */
    companion object {
        private const val MAX_MARKING_REQUEST_BATCH_SIZE = 500

        private const val MAX_SET_ITEM_REQUEST_BATCH_SIZE = 2000

        private const val LINK_STATUS_NONE = "NONE"
        private const val LINK_STATUS_UNSUPPORTED = "UNSUPPORTED"

        private const val EOF_STATUS_P0 = "P0"
        private const val EOF_STATUS_P1 = "P1"

        private const val BLOCK_LIST = "black list"
        private const val ALLOW_LIST = "white list"

        private const val APP_ID = "YOUR_APP_ID"

        /**
         * The only HTTP codes treated as success. 206 is accepted only by downloads.
         */
        private const val HTTP_OK = 200
        private const val HTTP_PARTIAL = 206
    }
}

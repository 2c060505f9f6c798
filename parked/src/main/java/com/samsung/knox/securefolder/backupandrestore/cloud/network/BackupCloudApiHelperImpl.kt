/*
 * Talks to the backup cloud service through a Retrofit interface built from the base URL, adding
 * headers from the injected CloudHeader to each call and turning any status other than 200 into an
 * IOException. A backup goes through createUploadUrlList to get per-item upload URLs, then
 * uploadFile for each item's body, then setItems, which sends metadata in batches and ends with a
 * commit. Two pieces of state carry between calls: backupTime, which is stamped into every set
 * request, and the last FileRequestBody given to uploadFile, which cancelUpload acts on. The
 * OneDrive link check and device deletion each stand alone as single calls.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.BackupData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CommitRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.OneDriveStatusResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.SetRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.SingleRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.UploadFileResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.UploadUrlRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import retrofit2.Response
import java.io.IOException

/**
 * Every dependency except the base URL is injected through Koin on first access rather than passed
 * in.
 */
class BackupCloudApiHelperImpl(
    baseUrl: String
) : KoinComponent, BackupCloudApiHelper {
    private val tag = BackupCloudApiHelperImpl::class.java.simpleName
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val networkModule: NetworkModule by inject()
    private val cloudHeader: CloudHeader by inject()
    private val deviceUtil: DeviceUtil by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Its loggingCloudDetailHistory flag sets how much detail getSetRequestCloudItems writes to
     * the history log.
     */
    private val obneNo: DebugFeature by inject()

    /**
     * Holds the body from the most recent uploadFile call, and cancelUpload reads it. Calling
     * cancelUpload before any upload throws UninitializedPropertyAccessException.
     */
    private lateinit var fileRequestBody: FileRequestBody

    /**
     * Read when each SetRequest is built in setItems, and stays 0 if the caller never assigns it.
     */
    override var backupTime: Long = 0

    /**
     * The Retrofit service is built on first use and reused afterwards, so it is created only once
     * per helper.
     */
    private val backupAndRestoreCloudApi: BackupAndRestoreCloudApi by lazy {
        createBackupAndRestoreCloudApi(baseUrl)
    }

    /**
     * Injected fields are resolved from the global Koin context, so Koin must be started before
     * any of them is first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * check OneDrive is linked. If linked return true, else false
     * @throws IOException, IllegalStateException
     */
    override suspend fun isOneDriveLinked(authData: AuthData): Boolean = withContext(dispatcherProvider.io) {
        // Runs on the IO dispatcher. A non-200 code becomes an IOException and a 200 with no body
        // becomes an IllegalStateException, so callers get either a Boolean or one of these two.
        backupAndRestoreCloudApi.getOneDriveLinkedStatus(
            headerMap = getHeaders(authData, SamsungAccountAuthConst.SECURE_CID)
        ).let { response ->
            if (response.code() != HTTP_SUC) {
                throw IOException(
                    "isOneDriveLinkedConditionVerified() - unexpected http response code[${response.code()}]" +
                            ", error message[${response.errorBody()?.string()}]"
                )
            }
            response.body()?.let {
                isOneDriveLinked(it).also { _ ->
                    history.d(tag, "isOneDriveLinked() - $it")
                }
            } ?: throw IllegalStateException(
                "isOneDriveLinkedConditionVerified() - responseBody is null"
            )
        }
    }

    /**
     * A missing oneDriveLinkStatus is an error. Any status other than NONE or UNSUPPORTED counts
     * as linked, and for those two the EOF fields decide. For example, NONE with eofStatus P1 and
     * isNewUser "true" returns true.
     */
    private fun isOneDriveLinked(oneDriveStatusResponse: OneDriveStatusResponse): Boolean {
        return (oneDriveStatusResponse.oneDriveLinkStatus
            ?: throw IllegalStateException("isOneDriveLinked() -  oneDriveLinkStatus is null!")).let {
            if (isSupportOneDriveLinkStatus(it)) {
                return@let true
            }
            return@let checkEofStatus(oneDriveStatusResponse.eofStatus, oneDriveStatusResponse.isNewUser)
        }
    }

    /**
     * P0 gives false, and P1 gives true only when isNewUser is exactly the string "true". Any
     * other eofStatus, including null, gives true.
     */
    private fun checkEofStatus(eofStatus: String?, isNewUser: String?): Boolean {
        return when (eofStatus) {
            "P0" -> { false }
            "P1" -> { "true" == isNewUser }
            else -> { true }
        }
    }
    private fun isSupportOneDriveLinkStatus(oneDriveLinkStatus: String) =
        oneDriveLinkStatus != "NONE" && oneDriveLinkStatus != "UNSUPPORTED"

    override suspend fun deleteBackup(authData: AuthData, cid: String, deviceId: String) {
        withContext(dispatcherProvider.io) {
            val startTime = System.currentTimeMillis()
            history.d(tag,"deleteBackup() deviceID- $deviceId / cid - $cid / startTime - $startTime")
            // The end time is logged before the status check, so it appears in the history even
            // when the delete fails with a non-200 code.
            backupAndRestoreCloudApi.deleteBackupDevice(
                headerMap = getHeaders(authData, cid),
                deviceId = deviceId
            ).also {
                val endTime = System.currentTimeMillis()
                history.d(tag,"deleteBackup() deviceID- $deviceId / cid - $cid / endTime - $endTime")
                if (it.code() != HTTP_SUC) {
                    throw IOException(
                        "unexpected http response code[${it.code()}]" +
                                ", error message[${it.errorBody()?.string()}]"
                    )
                }
            }
        }
    }

    /**
     * Returns the same list it was given, with uploadUrl filled in place. The i-th file in the
     * response is matched to the i-th item, so the response must follow the request order. A null
     * url becomes an empty string, and a missing body or files list raises IOException.
     */
    override suspend fun createUploadUrlList(
        authData: AuthData,
        chunkedItems: List<CloudItem>,
        cid: String
    ): List<CloudItem> = withContext(dispatcherProvider.io) {
        // Built before the network call, and each item's checksum is derived from the access
        // token.
        val uploadUrlRequest = createUploadUrlRequest(authData, chunkedItems)
        backupAndRestoreCloudApi.getUrlsAndTokens(
            headerMap = getHeaders(authData, cid),
            uploadUrlRequest = uploadUrlRequest
        ).let { response ->
            if (response.code() != HTTP_SUC) {
                throw IOException("createUploadUrlList() - unexpected http response code[${response.code()}]")
            }
            response.body()?.files?.also { list ->
                list.forEachIndexed { index, uploadFileResponseInfo ->
                    chunkedItems[index].uploadUrl = uploadFileResponseInfo.url ?: ""
                }
            }?.let {
                chunkedItems
            } ?: throw IOException("getApkUploadUrlList() - uploadTokenResponseBody body is null!")
        }
    }

    /**
     * An empty list returns without any network call, so no commit is sent. Otherwise items go out
     * in batches of 2000: 4500 items make calls of 2000, 2000 and 500, followed by one commit. A
     * failing batch throws before any later batch and before the commit. Unlike the other calls,
     * this one does not switch to the IO dispatcher itself.
     */
    override suspend fun setItems(authData: AuthData, cid: String, uploadItems: List<CloudItem>) {
        if (uploadItems.isEmpty()) {
            return
        }
        uploadItems.chunked(2000).forEach { splitChunkList ->
            backupAndRestoreCloudApi.setItems(
                headerMap = getHeaders(authData, cid),
                setRequestList = getSetRequestCloudItems(splitChunkList)
            ).also {
                if (it.code() != HTTP_SUC) {
                    throw IOException(
                        "setItems() - can't not setMeta data" +
                                ", responseCode[${it.code()}]" +
                                ", errorMessage[${it.errorBody()?.string()}]"
                    )
                }
            }
        }

        commitBackup(authData, cid)
    }

    override fun cancelUpload() {
        fileRequestBody.cancel()
    }

    override suspend fun uploadFile(authData: AuthData, fileRequestBody: FileRequestBody) {
        // The body is stored before the request starts so that cancelUpload can reach it while the
        // upload is in progress.
        this.fileRequestBody = fileRequestBody
        // APK items use SECURE_APP_CID and all other items use SECURE_CID.
        getCid(fileRequestBody).also { cid ->
            val uploadUrl = fileRequestBody.uploadItem.uploadUrl
            // The end range is the zero-based index of the last byte. For a 1000-byte file it is
            // "999".
            val endRange = (fileRequestBody.uploadItem.backupFileSize - 1).toString()

            backupAndRestoreCloudApi.uploadFile(
                headerMap = getHeaders(authData, cid, endRange),
                endpointUrl = uploadUrl,
                file = fileRequestBody
            ).also { uploadFileExecute(it, fileRequestBody) }
        }
    }

    /**
     * On 200 the item's listener is told of the success and the upload is logged. On any other
     * code an IOException is thrown and the listener is not called.
     */
    private fun uploadFileExecute(response: Response<UploadFileResponse>, body: FileRequestBody) {
        if (response.code() != HTTP_SUC) {
            throw IOException(
                "unexpected http response code" +
                        ", error message[${response.errorBody()?.string()}]"
            )
        }
        uploadSuccess(body)
    }
    private fun uploadSuccess(body: FileRequestBody) {
        val uploadItem = body.uploadItem
        body.uploadItemListener.successItem(uploadItem)
        history.d(tag,"uploadSuccess() - $uploadItem")
    }

    private fun createBackupAndRestoreCloudApi(baseUrl: String): BackupAndRestoreCloudApi {
        return networkModule.createBackupAndRestoreRetrofit(baseUrl = baseUrl)
            .create(BackupAndRestoreCloudApi::class.java)
    }

    /**
     * Called only from setItems, after every batch has succeeded. The commit carries the device
     * type, model and alias, plus a BackupData labelled Secure Folder.
     */
    private suspend fun commitBackup(authData: AuthData, cid: String) {
        backupAndRestoreCloudApi.commitBackup(
            headerMap = getHeaders(authData, cid),
            commitRequest = createCommitRequest()
        ).also {
            if (it.code() != HTTP_SUC) {
                throw IOException("setItems() - can't not setMeta data, errorMessage[${it.errorBody()?.string()}]")
            }
        }
    }

    private fun createCommitRequest(): CommitRequest {
        return CommitRequest(
            deviceUtil.deviceTypeForCommit,
            deviceUtil.deviceModel,
            deviceUtil.deviceAlias,
            BackupData("Secure Folder")
        )
    }

    /**
     * Produces one SingleRequest per item in input order, which createUploadUrlList relies on when
     * it matches response files back by index.
     */
    @Throws(IOException::class)
    private fun createUploadUrlRequest(authData: AuthData, uploadItems: List<CloudItem>): UploadUrlRequest {
        val singleRequests = mutableListOf<SingleRequest>()
        for (item in uploadItems) {
            singleRequests.add(createSingleRequest(authData, item))
        }
        return UploadUrlRequest(singleRequests)
    }

    @Throws(IOException::class)
    private fun createSingleRequest(authData: AuthData, cloudItem: CloudItem): SingleRequest {
        return SingleRequest(
            cloudItem.fileContentHash,
            cloudItem.getChecksum(authData.accessToken.token),
            cloudItem.backupFileSize,
            cloudItem.type.toString()
        )
    }

    private fun getCid(fileRequestBody: FileRequestBody) =
        if (fileRequestBody.uploadItem.isApkType) SamsungAccountAuthConst.SECURE_APP_CID
        else SamsungAccountAuthConst.SECURE_CID

    /**
     * endRange stays null for every call except uploadFile.
     */
    private fun getHeaders(authData: AuthData, cid: String, endRange: String? = null) =
        cloudHeader.createHeaders(authData, cid, endRange)

    /**
     * Every request in a batch carries the same backupTime, and the whole batch is written to the
     * history log in one entry.
     */
    private fun getSetRequestCloudItems(uploadItems: List<CloudItem>): List<SetRequest> {
        return uploadItems.map {
            it.createSetRequest(backupTime)
        }.also { list ->
            history.d(tag,"getSetRequestCloudItems() - ${list.lineToString(
                detail = obneNo.loggingCloudDetailHistory
            )}")
        }
    }

    companion object {
        /**
         * Only exactly 200 counts as success. Other 2xx codes such as 201 or 204 are treated as
         * failures.
         */
        private const val HTTP_SUC = 200
    }
}

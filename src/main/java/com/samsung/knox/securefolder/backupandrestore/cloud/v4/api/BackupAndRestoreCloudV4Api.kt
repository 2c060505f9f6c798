/*
 * Describes the HTTP endpoints of the cloud backup service for Retrofit, which builds the client.
 * Each function becomes one request and suspends until the reply arrives. Every call returns a
 * retrofit2 Response, so HTTP error statuses come back as values that the caller must check, while
 * network failures still throw. Every call sends an authorization header, and all except
 * startBackup and startRestore also send x-sc-backup-trace-id, so the caller must have a trace id
 * ready for them.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.api

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CommitResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.OneDriveStatusResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.BackupStatisticsBody
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CommitRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CreateUploadUrlRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CreateUploadUrlResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.ItemListResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.MultipleItemsResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.RestoreStatisticsBody
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.SetItemRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.StartBackupBody
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.StartBackupResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.StartRestoreResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.UploadFileResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface BackupAndRestoreCloudV4Api {

    /**
     * A null contentId, targetDeviceId or pageToken leaves that query parameter out of the URL.
     * For example, passing null for pageToken sends the request with no page_token at all.
     */
    @GET("/backup/v4/items/preview")
    suspend fun getPreviewItems(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Query("cid") contentId: String?,
            @Query("tdid") targetDeviceId: String?,
            @Query("page_token") pageToken: String?
    ): Response<ItemListResponse>

    /**
     * Retrofit's registered converter serializes body. contentType is sent exactly as given, so
     * the caller chooses the Content-Type header value.
     */
    @POST("/backup/v4/statistics/backup")
    suspend fun backupStatistics(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Header("Content-Type") contentType: String,
            @Body body: BackupStatisticsBody
    ): Response<ResponseBody>

    @POST("/backup/v4/statistics/restore")
    suspend fun restoreStatistics(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Header("Content-Type") contentType: String,
            @Body body: RestoreStatisticsBody
    ): Response<ResponseBody>

    /**
     * Quota usage sits under the quota/v3 path rather than backup/v4, but it takes the same trace
     * id and authorization headers.
     */
    @GET("/quota/v3/usage")
    suspend fun getQuotaDetails(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String
    ): Response<CloudStorageInfo>

    @GET("/backup/v4/devices")
    suspend fun getDevices(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String
    ): Response<List<Device>>

    /**
     * Retrofit puts targetDeviceId, URL-encoded, in place of {tdid}, so each request targets
     * exactly one device. A list of devices therefore needs one request per device.
     */
    @DELETE("/backup/v4/devices/{tdid}")
    suspend fun deleteDevice(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Path("tdid") targetDeviceId: String
    ): Response<ResponseBody>

    @POST("backup/v4/files/upload-url")
    suspend fun createUploadUrl(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Header("Content-Length") contentLength: String,
            @Header("Content-Type") contentType: String,
            @Query("cid") contentId: String?,
            @Body body: CreateUploadUrlRequest
    ): Response<CreateUploadUrlResponse>

    /**
     * The annotation has no path, so uploadUrl becomes the whole request address, and an absolute
     * URL replaces the base URL. The caller supplies the Range header text through the size
     * parameter, and body is sent as the raw request body.
     */
    @PUT
    suspend fun uploadFile(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Header("Range") size: String,
            @Url uploadUrl: String,
            @Body body: RequestBody
    ): Response<UploadFileResponse>

    /**
     * Sends every SetItemRequest in the list within a single request body rather than one request
     * per item.
     */
    @POST("/backup/v4/items/multi-set")
    suspend fun setMultipleItems(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Query("cid") contentId: String?,
            @Body body: List<SetItemRequest>
    ): Response<MultipleItemsResponse>

    /**
     * trigger is "USER" unless the caller passes another value. Like startRestore, this call sends
     * no trace id header.
     */
    @POST("/backup/v4/start-backup")
    suspend fun startBackup(
            @Header("x-sc-trigger") trigger: String = "USER",
            @Header("authorization") authorization: String,
            @Header("User-Agent") userAgent: String,
            @Header("Content-Type") contentType: String,
            @Body body: StartBackupBody
    ): Response<StartBackupResponse>

    @POST("/backup/v4/items/commit")
    suspend fun commitBackup(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Query("cid") contentId: String?,
            @Body body: CommitRequest
    ): Response<CommitResponse>

    @GET("/odi/v2/link/status")
    suspend fun getOneDriveLinkedStatus(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String
    ): Response<OneDriveStatusResponse>

    /**
     * Sends no body; only the trigger and authorization headers go out, and trigger defaults to
     * "USER".
     */
    @POST("/backup/v4/start-restore")
    suspend fun startRestore(
            @Header("x-sc-trigger") trigger: String = "USER",
            @Header("authorization") authorization: String
    ): Response<StartRestoreResponse>

    @GET("/backup/v4/items/{item_key}/file")
    @Streaming
    suspend fun downloadFile(
            @Header("x-sc-backup-trace-id") backupTraceId: String,
            @Header("authorization") authorization: String,
            @Path("item_key") itemKey: String,
            @Query("hash") itemHash: String?,
            @Query("tdid") targetDeviceId: String?,
            @Query("cid") contentId: String?,
            @Query("encrypted") encrypted: Boolean
    ): Response<ResponseBody>
}

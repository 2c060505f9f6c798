/*
 * Retrofit service for the backup server. Each suspend function is one HTTP call that takes its
 * headers as a map built per request. Each returns the raw Response, so callers check the status
 * and read the body themselves. Listing, token requests and commits exchange Gson models,
 * downloads and deletes return untyped bodies, and uploads go to a full URL the caller supplies.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CommitRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CommitResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.ListItemResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.OneDriveStatusResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.SetRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.SetResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.UploadFileResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.UploadTokenResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.UploadUrlRequest

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface BackupAndRestoreCloudApi {
    /**
     * A path with a leading slash resolves from the host root, so any path segment in the base URL
     * is dropped for this and the other slash-prefixed endpoints.
     */
    @GET("/odi/v2/link/status")
    suspend fun getOneDriveLinkedStatus(@HeaderMap headers: Map<String, String>): Response<OneDriveStatusResponse>

    @GET("/backup/v2.1/devices")
    suspend fun getDevices(@HeaderMap headers: Map<String, String>): Response<List<Device>>

    @GET("/backup/v2.2/items/restore")
    suspend fun getItems(
            @HeaderMap headers: Map<String, String>,
            @QueryMap queryMap: Map<String, String>
    ): Response<ListItemResponse>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path
     * rather than the host root.
     */
    @Headers("Content-type: application/json")
    @POST("backup/v2.1/binaries/tokens")
    suspend fun getUrlsAndTokens(
            @HeaderMap header: Map<String, String>,
            @Body requestList: UploadUrlRequest
    ): Response<UploadTokenResponse>

    @Headers("Content-type: application/json")
    @POST("/backup/v2.1/items/commit")
    suspend fun commitBackup(
            @HeaderMap header: Map<String, String>,
            @Body request: CommitRequest
    ): Response<CommitResponse>

    @GET("/backup/v2.1/items/{item_key}/binary")
    @Streaming
    suspend fun downloadItem(
            @HeaderMap headers: Map<String, String>,
            @Path("item_key") itemKey: String,
            @Query("hash") hash: String,
            @Query("tdid") targetDeviceId: String
    ): Response<ResponseBody>

    @DELETE("/backup/v2.1/devices/{target_device_id}")
    suspend fun deleteBackupDevice(
            @HeaderMap header: Map<String, String>,
            @Path("target_device_id") tdid: String
    ): Response<ResponseBody>

    @POST("/backup/v2.1/items/multi-set")
    suspend fun setItems(
            @HeaderMap header: Map<String, String>,
            @Body itemList: List<SetRequest>
    ): Response<List<SetResponse>>

    @Headers("Content-Type: application/octet-stream")
    @PUT
    suspend fun uploadFile(
            @HeaderMap header: Map<String, String>,
            @Url uploadUrl: String?,
            @Body file: RequestBody?
    ): Response<UploadFileResponse>
}

/*
 * Retrofit declarations for the backup service's HTTP endpoints, covering upload tokens, item
 * registration, raw binary upload, commit, restore listing, device listing and deletion, streamed
 * binary download, and a link-status check. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. Request headers are passed per call through a header
 * map, so every caller supplies its own headers.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.CommitRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.CommitResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.Device
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.ListItemResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.OneDriveStatusResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.SetRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.SetResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.UploadFileResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.UploadTokenResponse
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.UploadUrlRequest
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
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
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the slash-prefixed paths below resolve against the host root.
     */
    @Headers("Content-type: application/json")
    @POST("backup/v2.1/binaries/tokens")
    fun getUrlsAndTokens(@HeaderMap header: Map<String, String>,
                         @Body requestList: UploadUrlRequest?): Call<UploadTokenResponse>

    /**
     * The whole list goes out as one JSON body, and the reply is parsed as a list of SetResponse.
     */
    @POST("/backup/v2.1/items/multi-set")
    fun setItems(@HeaderMap header: Map<String, String>,
                       @Body itemList: List<SetRequest>?): Call<List<SetResponse>>

    @Headers("Content-Type: application/octet-stream")
    @PUT
    fun uploadFile(@HeaderMap header: Map<String, String>,
                   @Url uploadUrl: String?,
                   @Body file: RequestBody?): Call<UploadFileResponse?>?

    @Headers("Content-type: application/json")
    @POST("/backup/v2.1/items/commit")
    fun commitBackup(@HeaderMap header: Map<String?, String?>?, @Body request: CommitRequest): Call<CommitResponse>?

    @GET("/backup/v2.2/items/restore")
    fun getItems(@HeaderMap headers: Map<String?, String?>?, @QueryMap queryMap: Map<String?, String?>?): Call<ListItemResponse?>?

    @GET("/backup/v2.1/devices")
    fun getDevices(@HeaderMap headers: Map<String?, String?>?): Call<List<Device?>?>?

    @DELETE("/backup/v2.1/devices/{target_device_id}")
    fun deleteBackupDevice(@HeaderMap header: Map<String?, String?>?,
                           @Path("target_device_id") tdid: String?): Call<ResponseBody?>?

    @Streaming
    @GET("/backup/v2.1/items/{item_key}/binary")
    fun downloadItem(@HeaderMap headers: Map<String?, String?>?,
                     @Path("item_key") itemKey: String?,
                     @Query("hash") hash: String?,
                     @Query("tdid") targetDeviceId: String?): Call<ResponseBody?>?

    @GET("/odi/v2/link/status")
    fun getOneDriveLinkedStatus(@HeaderMap headers: Map<String?, String?>?): Call<OneDriveStatusResponse?>?
}

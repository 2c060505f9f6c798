/*
 * Declares the backup server endpoints for Retrofit. Each method returns an unexecuted Call that
 * the caller runs with execute() or enqueue(). Every method takes a header map whose entries are
 * sent as request headers, so per-request values are supplied by the caller rather than fixed
 * here.
 */
package com.samsung.knox.securefolder.data.network;

import com.samsung.knox.securefolder.data.network.gsonmodel.CommitRequest;
import com.samsung.knox.securefolder.data.network.gsonmodel.CommitResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.Device;
import com.samsung.knox.securefolder.data.network.gsonmodel.ListItemResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.ODStatusResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.SetRequest;
import com.samsung.knox.securefolder.data.network.gsonmodel.SetResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.UploadFileResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.UploadTokenResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.UploadUrlRequest;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The backup server's calls that the backup and restore repositories make (the same paths as the main version's
 * backupandrestore.cloud.network.BackupAndRestoreCloudApi), as Retrofit calls the caller executes.
 */
public interface BNRAPI {
    @GET("/odi/v2/link/status")
    Call<ODStatusResponse> getODLinkedStatus(@HeaderMap Map<String, String> headers);

    @GET("/backup/v2.1/devices")
    Call<List<Device>> getDevices(@HeaderMap Map<String, String> headers);

    /**
     * Each entry of queryMap becomes one query parameter on the request.
     */
    @GET("/backup/v2.2/items/restore")
    Call<ListItemResponse> getItems(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queryMap);

    /**
     * No leading slash, so Retrofit resolves this path relative to the base URL's path, unlike the
     * other endpoints here, whose paths start with '/' and resolve from the host root.
     */
    @Headers("Content-type: application/json")
    @POST("backup/v2.1/binaries/tokens")
    Call<UploadTokenResponse> getUrlsAndTokens(@HeaderMap Map<String, String> headers, @Body UploadUrlRequest request);

    @Headers("Content-type: application/json")
    @POST("/backup/v2.1/items/commit")
    Call<CommitResponse> commitBackup(@HeaderMap Map<String, String> headers, @Body CommitRequest request);

    @GET("/backup/v2.1/items/{item_key}/binary")
    @Streaming
    Call<ResponseBody> downloadItem(@HeaderMap Map<String, String> headers, @Path("item_key") String itemKey,
            @Query("hash") String hash, @Query("tdid") String targetDeviceId);

    /**
     * The raw ResponseBody is returned unconverted; the caller reads or closes it.
     */
    @DELETE("/backup/v2.1/devices/{target_device_id}")
    Call<ResponseBody> deleteBackupDevice(@HeaderMap Map<String, String> headers,
            @Path("target_device_id") String targetDeviceId);

    /**
     * Sends a list of SetRequest in one JSON-converted body and expects a list of SetResponse
     * back.
     */
    @POST("/backup/v2.1/items/multi-set")
    Call<List<SetResponse>> setItems(@HeaderMap Map<String, String> headers, @Body List<SetRequest> items);

    @Headers("Content-Type: application/octet-stream")
    @PUT
    Call<UploadFileResponse> uploadFile(@HeaderMap Map<String, String> headers, @Url String uploadUrl,
            @Body RequestBody file);
}

/*
 * Retrofit service with two endpoints. One is a POST that sends a PolicyListRequest body plus
 * caller-given headers and query parameters, and yields a PolicyList. The other is a GET that
 * yields the CloudStorageInfo from the backupandrestore cloud model package.
 */
package com.samsung.knox.securefolder.data.network;

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo;
import com.samsung.knox.securefolder.data.network.gsonmodel.PolicyList;
import com.samsung.knox.securefolder.data.network.gsonmodel.PolicyListRequest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CommonAPI {

     /**
      * The leading '/' makes Retrofit resolve this path from the host root, dropping any path in
      * the base URL.
      */
     @POST("/policy/v1/service")
    Call<PolicyList> getPolicyList(@HeaderMap Map<String,String> headers,
                                                      @QueryMap Map<String,String> queryMap,
                                                      @Body PolicyListRequest policyListRequest);

    /**
     * There is no leading slash, so this path is appended to the base URL's path. The map named
     * headers is sent as query parameters; only the app id goes out as a header.
     */
    @GET("quota/v3/usage")
    Call<CloudStorageInfo> getQuotaDetails(@Header("x-sc-appid") String appId, @QueryMap Map<String, String> headers);
}

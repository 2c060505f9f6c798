/*
 * Retrofit service for shared cloud calls: the policy list, sent with caller headers, query and
 * JSON body, and the storage quota, keyed by one named app-id header.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.PolicyList
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.PolicyListRequest

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface CommonCloudAPI {
    @POST("/policy/v1/service")
    suspend fun getPolicyList(
            @HeaderMap header: Map<String, String>,
            @QueryMap queryMap: Map<String, String>,
            @Body request: PolicyListRequest
    ): Response<PolicyList>

    @GET("quota/v3/usage")
    suspend fun getQuotaDetails(
            @Header("x-sc-appid") appId:String,
            @QueryMap accessInfo: Map<String, String?>
    ): Response<CloudStorageInfo>
}

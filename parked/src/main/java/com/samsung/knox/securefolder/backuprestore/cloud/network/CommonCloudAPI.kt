/*
 * Retrofit declarations for shared cloud endpoints that read storage quota and fetch a policy
 * list. As with the backup API, each method returns an unexecuted Call.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.PolicyList
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.PolicyListRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface CommonCloudAPI {
    /**
     * The relative path resolves against the base URL's path. The app id goes in the x-sc-appid
     * header and the access details go in the query string.
     */
    @GET("quota/v3/usage")
    fun getQuotaDetails(
        @Header("x-sc-appid") appId: String,
        @QueryMap accessInfo: Map<String, String>
    ): Call<CloudStorageInfo>

    /**
     * The request is a POST that sends a JSON body together with caller-supplied headers and query
     * parameters.
     */
    @POST("/policy/v1/service")
    fun getPolicyList(
        @HeaderMap header: Map<String, String>,
        @QueryMap queryMap: Map<String, String>, @Body request: PolicyListRequest
    ): Call<PolicyList>
}

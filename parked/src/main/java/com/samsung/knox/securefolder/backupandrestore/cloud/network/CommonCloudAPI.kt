package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.PolicyList
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.PolicyListRequest

import qc.u0_2 as Response

import sc.a_2 as Body
import sc.f_2 as GET
import sc.i_2 as Header
import sc.j_2 as HeaderMap
import sc.o_2 as POST
import sc.u_2 as QueryMap

interface CommonCloudAPI {
    @POST("/policy/v1/service")
    suspend fun getPolicyList(
            @HeaderMap header: Map<String, String>,
            @QueryMap queryMap: Map<String, String>,
            @Body request: PolicyListRequest
    ): Response<PolicyList>

    /**
     * This path has no leading slash and takes no header map. A null value in accessInfo makes
     * Retrofit throw rather than drop the parameter.
     */
    @GET("quota/v3/usage")
    suspend fun getQuotaDetails(
            @Header("x-sc-appid") appId:String,
            @QueryMap accessInfo: Map<String, String?>
    ): Response<CloudStorageInfo>
}

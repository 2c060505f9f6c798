/*
 * Gson model whose file_list array becomes SingleResponse entries, alongside the quota numbers
 * total and free and the boolean quota_check.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class UploadTokenResponse(
    @SerializedName("file_list")
    var files: List<SingleResponse>,

    @SerializedName("total")
    var totalQuota: Long,

    @SerializedName("free")
    var freeQuota: Long,

    @SerializedName("quota_check")
    var usingQuota: Boolean
)

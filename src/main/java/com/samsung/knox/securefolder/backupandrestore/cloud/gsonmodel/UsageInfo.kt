/*
 * Gson model binding cid, did, count, size, quota_check and cid_type; Gson can leave the non-null
 * String fields null when their keys are missing.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class UsageInfo(
    @SerializedName("cid")
    var cid: String,
    @SerializedName("did")
    var did: String,
    @SerializedName("count")
    var count: Long,
    @SerializedName("size")
    var size: Long,
    @SerializedName("quota_check")
    var quotaCheck: Boolean,
    @SerializedName("cid_type")
    var cidType: String
)

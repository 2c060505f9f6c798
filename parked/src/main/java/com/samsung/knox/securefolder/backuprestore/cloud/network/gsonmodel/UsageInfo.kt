/*
 * Holds one usage record that Gson fills from JSON, mapping keys such as quota_check and cid_type
 * onto Kotlin property names.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class UsageInfo
(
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

/*
 * Gson model that maps the usage_info, total_info and quota_info JSON fields onto a list of
 * UsageInfo and two string-to-string maps.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class CloudStorageInfo(
    @SerializedName("usage_info")
    var usageInfos: List<UsageInfo>,
    @SerializedName("total_info")
    var totalInfo: Map<String, String>,
    @SerializedName("quota_info")
    var quotaInfo: Map<String, String>
) {
    companion object {
        const val KEY_QUOTA_INFO_SIZE = "size"
    }
}

/*
 * Gson model of cloud storage: a list of usage entries, plus total and quota maps with string
 * values.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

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

        /**
         * Key into quotaInfo; its value is a string, so callers must parse it to get a number.
         */
        const val KEY_QUOTA_INFO_SIZE = "size"
    }
}

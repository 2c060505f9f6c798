/*
 * Gson reply listing a SingleResponse per file plus quota figures: total, free, and a quota_check
 * flag held as usingQuota.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class UploadTokenResponse (
    @SerializedName ("file_list")  var files : List<SingleResponse>,
    @SerializedName ("total")  var totalQuota : Long,
    @SerializedName ("free")  var freeQuota : Long,
    @SerializedName ("quota_check")  var usingQuota : Boolean)

/*
 * Gson maps svc_cd to an Int, and svc_nm and svc_use to nullable Strings.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class SVC(
    @SerializedName("svc_cd")
    var cd: Int,
    @SerializedName("svc_nm")
    var nm: String?,
    @SerializedName("svc_use")
    var use: String?
)

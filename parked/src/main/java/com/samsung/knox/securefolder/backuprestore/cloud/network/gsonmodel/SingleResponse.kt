/*
 * Gson model for one response file entry; all five fields are nullable strings mapped from
 * snake_case JSON keys like file_id.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class SingleResponse(
    @SerializedName("file_id")
    var fileId: String?,

    @SerializedName("rcode")
    var rCode: String?,

    @SerializedName("upload_token")
    var uploadToken: String?,

    @SerializedName("content_range")
    var contentRange: String?,

    @SerializedName("url")
    var url: String?
)

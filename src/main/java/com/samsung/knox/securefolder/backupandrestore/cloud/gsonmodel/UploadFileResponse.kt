/*
 * Gson model of a reply with content range, result code, URL and hash, all nullable strings.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class UploadFileResponse(
    @SerializedName("content_range") var contentRange: String?,
    @SerializedName("rcode") var rcode: String?,
    @SerializedName("url") var url: String?,
    @SerializedName("hash") var hash: String?
)

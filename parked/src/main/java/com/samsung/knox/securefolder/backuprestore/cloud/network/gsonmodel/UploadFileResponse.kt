/*
 * Gson model with four nullable string fields read from the JSON keys content_range, rcode, url
 * and hash.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class UploadFileResponse(
    @SerializedName("content_range")
    var contentRange: String?,

    @SerializedName("rcode")
    var rcode: String?,

    @SerializedName("url")
    var url: String?,

    @SerializedName("hash")
    var hash: String?
)

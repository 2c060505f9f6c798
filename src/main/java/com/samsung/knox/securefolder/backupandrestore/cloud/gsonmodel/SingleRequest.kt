/*
 * One file entry of UploadUrlRequest: hash, checksum, size and content type; the last serializes
 * under the key Content-Type.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class SingleRequest(
    @SerializedName("hash") val hash: String,
    @SerializedName("checksum") val checksum: String,
    @SerializedName("size") val size: Long,
    @SerializedName("Content-Type") val contentType: String
)

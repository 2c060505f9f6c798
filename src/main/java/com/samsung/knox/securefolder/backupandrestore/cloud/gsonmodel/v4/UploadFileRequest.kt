/*
 * Gson serializes this file metadata, writing contentType and validationKey under the snake_case
 * keys content_type and validation_key.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class UploadFileRequest (
    @SerializedName("hash") val hash: String,
    @SerializedName("size") val size: Long,
    @SerializedName("content_type") val contentType: String,
    @SerializedName("encrypted") val encrypted: Boolean,
    @SerializedName("validation_key") val validationKey: String)

/*
 * Gson model for the result of one restore step, shaped like the backup result but with decrypt
 * and app-restore timings and plain item count and size.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

/**
 * The property file_encrypted keeps the JSON spelling in Kotlin, unlike fileEncrypted in the
 * backup model; both map to the same key.
 */
data class CidRestoreResult(
        @SerializedName("cidElapsed") val cidElapsed: Long,
        @SerializedName("encrypted") val encrypted: Boolean,
        @SerializedName("file_encrypted") val file_encrypted: Boolean? = null,
        @SerializedName("serverElapsed") val serverElapsed: Long? = null,
        @SerializedName("decryptElapsed") val decryptElapsed: Long? = null,
        @SerializedName("restoreAppElapsed") val restoreAppElapsed: Long? = null,
        @SerializedName("itemCount") val itemCount: Long? = null,
        @SerializedName("itemSize") val itemSize: Long? = null,
        @SerializedName("error") val error: String? = null,
        @SerializedName("detail") val detail: String? = null
)

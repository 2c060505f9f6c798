/*
 * Gson model for the result of one backup step: a required cidElapsed value and encrypted flag,
 * plus optional timings, item count and size increases, and error text.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

/**
 * Optional properties default to null, so a caller fills in only what it has; with Gson's default
 * settings, null properties are left out of the JSON.
 */
data class CidBackupResult(
        @SerializedName("cidElapsed") val cidElapsed: Long,
        @SerializedName("encrypted") val encrypted: Boolean,
        @SerializedName("file_encrypted") val fileEncrypted: Boolean? = null,
        @SerializedName("prepareDataElapsed") val prepareDataElapsed: Long? = null,
        @SerializedName("encElapsed") val encElapsed: Long? = null,
        @SerializedName("serverElapsed") val serverElapsed: Long? = null,
        @SerializedName("increaseItemCount") val increaseItemCount: Long? = null,
        @SerializedName("increaseItemSize") val increaseItemSize: Long? = null,
        @SerializedName("error") val error: String? = null,
        @SerializedName("detail") val detail: String? = null
)

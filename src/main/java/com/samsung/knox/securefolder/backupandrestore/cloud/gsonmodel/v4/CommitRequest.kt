/*
 * Gson model that pairs device details (type, model, model code, alias) with a BackupData payload
 * and an encrypted flag, under snake_case JSON keys.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.BackupData

data class CommitRequest(
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("model") val model: String,
    @SerializedName("model_code") val modelCode: String,
    @SerializedName("alias") val alias: String,
    @SerializedName("backup_data") val backupData: BackupData,
    @SerializedName("encrypted") val encrypted: Boolean
)

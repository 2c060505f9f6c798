/*
 * Gson body that reports one restore run: its identifying strings for the backup, device and app,
 * an encrypted flag, a total elapsed value, and results both overall and keyed per cid.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class RestoreStatisticsBody(
    @SerializedName("backupTraceId")
    val backupTraceId: String,
    @SerializedName("totalElapsed")
    val totalElapsed: Long,
    @SerializedName("encrypted")
    val encrypted: Boolean,
    @SerializedName("model")
    val model: String,
    @SerializedName("appVersion")
    val appVersion: String,
    @SerializedName("trigger")
    val trigger: String,
    @SerializedName("cidResults")
    val cidResults: Map<String, CidRestoreResult>,
    @SerializedName("result")
    val result: BackupRestoreResult
)

/*
 * Gson body bundling a backup trace id, total elapsed time, encryption flag, model, app version
 * and trigger with a string-keyed map of CidBackupResult and an overall BackupRestoreResult.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class BackupStatisticsBody(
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
    val cidResults: Map<String, CidBackupResult>,
    @SerializedName("result")
    val result: BackupRestoreResult
)

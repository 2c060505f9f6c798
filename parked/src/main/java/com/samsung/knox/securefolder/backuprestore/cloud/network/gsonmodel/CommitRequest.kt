/*
 * Gson request body for a backup commit, carrying device type, model, alias and a nested
 * BackupData under snake_case JSON names.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class CommitRequest(
    @SerializedName("device_type")
    var deviceType: String,
    @SerializedName("model")
    var model: String,
    @SerializedName("alias")
    var alias: String,
    @SerializedName("backup_data")
    var backupData: BackupData
)

/*
 * Gson body pairing device type, model and alias with the backup data; SerializedName fixes each
 * JSON key.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class CommitRequest(
    @SerializedName ("device_type") var deviceType: String,
    @SerializedName ("model") var model : String,
    @SerializedName ("alias") var alias : String,
    @SerializedName ("backup_data") var backupData : BackupData,)

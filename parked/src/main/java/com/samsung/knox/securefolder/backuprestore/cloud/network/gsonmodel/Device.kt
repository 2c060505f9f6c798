/*
 * Gson model of one device entry: its identifiers, alias and model, the latest backup time as a
 * Long, and a contents_list parsed into Content objects.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("device_id")
    var deviceId: String,
    @SerializedName("device_type")
    var deviceType: String,
    @SerializedName("latest_backup_time")
    var latestBackupTime: Long,
    @SerializedName("alias")
    var alias: String,
    @SerializedName("model")
    var model: String,
    @SerializedName("contents_list")
    var contents: List<Content>
)

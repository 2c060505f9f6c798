/*
 * Maps a device record from JSON through Gson, binding each property to the key named in its
 * SerializedName annotation.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

/**
 * Contents are read from the contents_list key as a list of Content entries.
 */
data class Device(
        @SerializedName("device_id") var deviceId: String,
        @SerializedName("device_type") var deviceType: String,
        @SerializedName("latest_backup_time") var latestBackupTime: Long,
        @SerializedName("alias") var alias: String,
        @SerializedName("model") var model: String,
        @SerializedName("contents_list") var contents: List<Content>
)

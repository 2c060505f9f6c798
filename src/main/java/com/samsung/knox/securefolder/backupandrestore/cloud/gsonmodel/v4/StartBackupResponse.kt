/*
 * Gson maps the JSON keys backupTraceId and lastSnapshot onto these fields, and lastSnapShot may
 * be null.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class StartBackupResponse (
    @SerializedName("backupTraceId") val backupTraceId : String,
    @SerializedName("lastSnapshot") val lastSnapShot : LastSnapShot?)

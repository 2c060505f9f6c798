/*
 * Gson maps the single JSON key backupTraceId onto this class.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class StartRestoreResponse (
    @SerializedName("backupTraceId") val backupTraceId: String)

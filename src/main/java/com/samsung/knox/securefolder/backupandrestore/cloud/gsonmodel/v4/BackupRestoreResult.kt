/*
 * Gson result carrying a required code string and an optional message that defaults to null.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class BackupRestoreResult(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String? = null,
)

/*
 * Gson commit reply; backupTime is nullable to allow a missing backup_time.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class CommitResponse(
    @SerializedName("backup_time")
    var backupTime: String?
)

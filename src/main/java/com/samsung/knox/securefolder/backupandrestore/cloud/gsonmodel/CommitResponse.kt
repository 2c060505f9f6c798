/*
 * Gson model of a commit reply, with a nullable string backup time.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class CommitResponse(

    @SerializedName("backup_time")
    var backupTime: String?
)

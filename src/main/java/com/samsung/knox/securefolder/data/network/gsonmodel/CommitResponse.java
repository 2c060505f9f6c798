/*
 * Gson model of a commit reply, carrying only the backup time as a raw string.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

public class CommitResponse {
    @SerializedName("backup_time")
    public String backupTime;
}

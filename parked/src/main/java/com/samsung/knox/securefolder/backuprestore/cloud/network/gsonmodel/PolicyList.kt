/*
 * Gson model holding an optional App and an optional list of SVC entries.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class PolicyList(
    @SerializedName("app") var app: App?,
    @SerializedName("svc") var SVCList: List<SVC>?
)

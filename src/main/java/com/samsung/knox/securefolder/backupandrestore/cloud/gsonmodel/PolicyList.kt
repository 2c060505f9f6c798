/*
 * Gson model holding an optional app entry and an optional list of services parsed from "svc".
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class PolicyList(
    @SerializedName("app")
    var app: App?,

    @SerializedName("svc")
    var SVCList: List<SVC>?
)

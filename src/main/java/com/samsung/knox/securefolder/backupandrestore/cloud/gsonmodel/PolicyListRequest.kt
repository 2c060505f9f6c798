/*
 * Gson request body sending an integer package version as "pkg_ver" and an optional list of
 * requested names under "svc".
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class PolicyListRequest(
    @SerializedName("pkg_ver")
    var pkgVersion : Int,

    @SerializedName("svc")
    var requestedList: List<String>?
)

/*
 * Gson request body: an integer package version and an optional list of svc strings.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class PolicyListRequest(
    @SerializedName("pkg_ver") var pkgVersion: Int,
    @SerializedName("svc") var requestedList: List<String>?
)

/*
 * Gson model pairing a package name with its version, both kept as strings.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class Package(
    @SerializedName("pkg_nm") var name: String,
    @SerializedName("pkg_ver") var version: String
)

/*
 * Maps a package's name and version from the pkg_nm and pkg_ver JSON keys.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class Package(
        @SerializedName("pkg_nm") var name: String,
        @SerializedName("pkg_ver") var version: String
)

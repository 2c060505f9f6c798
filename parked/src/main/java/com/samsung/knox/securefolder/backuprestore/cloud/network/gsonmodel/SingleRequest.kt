/*
 * Gson model writing one file entry with hash, checksum, size and a contentType serialized under
 * the JSON key Content-Type.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class SingleRequest(
    @SerializedName("hash")
    val hash: String,

    @SerializedName("checksum")
    val checksum: String,

    @SerializedName("size")
    val size: Long,

    @SerializedName("Content-Type")
    val contentType: String
)

/*
 * Gson model of one file record (hash, path, size and type) whose string form passes the hash
 * through CloudMessageUtil.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName
import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

data class FileInfo(
    @SerializedName("hash")
    val hash: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("size")
    val size: Long,
    @SerializedName("type")
    val itemType: String
) : KoinComponent {
    /**
     * Fetches CloudMessageUtil from Koin on each call instead of holding it, so every toString
     * needs Koin started; path, size and itemType print unchanged.
     */
    override fun toString(): String {
        return ("FileInfo { hash[${get<CloudMessageUtil>().replaceSecureMessage(hash)}], path[$path], size[$size], itemType[$itemType] }")
    }
}

/*
 * Describes one file of a backed-up item as parsed by Gson. Its toString sends the hash through
 * CloudMessageUtil's replaceSecureMessage before logging it.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName
import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

data class FileInfo(
    @SerializedName("hash") val hash: String,
    @SerializedName("path") val path: String,
    @SerializedName("size") val size: Long,
    @SerializedName("type") val itemType: String
) : KoinComponent {
    /**
     * Looks up CloudMessageUtil from Koin on every call, so Koin must be started before a FileInfo
     * is turned into a string.
     */
    override fun toString(): String{
        return "FileInfo { hash[${get<CloudMessageUtil>().replaceSecureMessage(hash)}], path[${path}], " +
                "size[${size}], itemType[${itemType}] }"
    }
}

/*
 * Gson request body carrying a file list, key, timestamp and item data; its toString builds a
 * multi-line dump that routes the key through CloudMessageUtil.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName
import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import org.koin.core.component.KoinComponent

data class SetRequest (
    @SerializedName("file_list")
    val fileList: List<FileInfo>,
    @SerializedName("key")
    val key: String,
    @SerializedName("timestamp")
    val timeStamp: Long,
    @SerializedName("item_data")
    val itemData: ItemData,
) : KoinComponent {
    override fun toString(): String {
        val ls = System.lineSeparator()
        // Fetched from Koin on every call, so Koin must already be started before toString runs.
        val cloudMessageUtil: CloudMessageUtil = getKoin().get()
        // File entries are joined with joinToString's default comma separator.
        return "SetRequest {" + ls +
                "\tkey[" + cloudMessageUtil.replaceSecureMessage(key) + "], timeStamp[" + timeStamp + "]" + ls +
                "\t" + itemData + ls +
                "\t" + fileList.joinToString() + ls +
                "}" + ls
    }
}

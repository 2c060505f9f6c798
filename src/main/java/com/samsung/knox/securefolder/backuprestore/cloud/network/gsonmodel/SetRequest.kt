/*
 * Gson request model for a file list, key, timestamp and item data, whose toString builds a
 * multi-line text dump.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName
import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

data class SetRequest (
    @SerializedName("file_list")
    val fileList: List<FileInfo>,

    @SerializedName("key")
    val key: String,

    @SerializedName("timestamp")
    val timeStamp: Long,

    @SerializedName("item_data")
    val itemData: ItemData
) : KoinComponent {

    /**
     * Looks up CloudMessageUtil from Koin on every call, so Koin must be started before this
     * object is printed; every line ends with a separator.
     */
    override fun toString(): String {
        val util: CloudMessageUtil = get()
        val lineSeparator: String = System.lineSeparator()
        return StringBuilder().apply {
            append("SetRequest {").append(lineSeparator)
            // The key goes through replaceSecureMessage; the other fields print through their own
            // toString.
            append("\tkey[${util.replaceSecureMessage(key)}]" +
                    ", timeStamp[$timeStamp]").append(lineSeparator)
            append("\t$itemData").append(lineSeparator)
            append("\t${fileList.joinToString()}").append(lineSeparator)
            append("}").append(lineSeparator)
        }.toString()
    }
}

/*
 * Gson request that sets one keyed item, with its timestamp, encrypted flag, item data and
 * attached file infos.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.FileInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.ItemData

data class SetItemRequest(
    @SerializedName("key")
    val key: String,
    @SerializedName("timestamp")
    val timeStamp: Long,
    @SerializedName("encrypted")
    val encrypted: Boolean,
    @SerializedName("item_data")
    val itemData: ItemData,
    @SerializedName("file_list")
    val fileList: List<FileInfo>
)

/*
 * Gson model for one stored item, holding its key, timestamp, value, nested ItemData and attached
 * FileInfo list.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("key") var itemKey: String,
    @SerializedName("timestamp") var timeStamp: Long,
    @SerializedName("value") var value: String,
    @SerializedName("item_data") var itemData: ItemData,
    @SerializedName("file_list") var fileList: List<FileInfo>
)

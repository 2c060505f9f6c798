/*
 * Holds one backed-up item from JSON: a key, timestamp and value, plus its ItemData and its list
 * of FileInfo entries.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class Item(
        @SerializedName("key") var itemKey: String,
        @SerializedName("timestamp") var timeStamp: Long,
        @SerializedName("value") var value: String,
        @SerializedName("item_data") var itemData: ItemData,
        @SerializedName("file_list") var fileList: List<FileInfo>
)

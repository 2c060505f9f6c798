/*
 * Gson response holding a list of Item entries together with a "next_token" string.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item

data class ItemListResponse(
    @SerializedName("next_token")
    val nextToken: String?,
    @SerializedName("list")
    val list: List<Item>
)

/*
 * Gson model for a listing reply: a next_token string and a list of Item entries.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class ListItemResponse(
    @SerializedName("next_token") var nextToken: String = "",
    @SerializedName("list") var itemList: List<Item> = emptyList()
)

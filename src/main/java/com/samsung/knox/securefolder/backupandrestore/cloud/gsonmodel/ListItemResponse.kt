/*
 * Gson model of a list reply: the items and a next_token string; both default empty.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class ListItemResponse(
    @SerializedName("next_token") var nextToken: String = "",
    @SerializedName( "list") var itemList: List<Item> = listOf())

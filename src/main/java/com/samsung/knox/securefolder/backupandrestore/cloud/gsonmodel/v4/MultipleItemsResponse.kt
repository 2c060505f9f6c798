/*
 * Gson response pairing a "next_count" number with a "list" whose elements have no declared type.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class MultipleItemsResponse(
    @SerializedName("next_count")
    val nextCount: Long,
    @SerializedName("list")
    val list: List<Any>
)

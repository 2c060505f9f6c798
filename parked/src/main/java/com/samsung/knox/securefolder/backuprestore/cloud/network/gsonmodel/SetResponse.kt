/*
 * Gson model holding nullable string fields read from the JSON keys key and timestamp.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class SetResponse(
    @SerializedName("key")
    var key: String?,

    @SerializedName("timestamp")
    var timestamp: String?
)

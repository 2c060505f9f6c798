/*
 * Gson model of a reply carrying a key and timestamp, both nullable.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class SetResponse(
    @SerializedName ("key") var key : String?,
    @SerializedName("timestamp") var timestamp: String?)

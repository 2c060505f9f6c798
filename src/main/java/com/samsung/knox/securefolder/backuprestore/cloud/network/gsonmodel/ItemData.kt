/*
 * Gson model for an item's nested metadata, in which every field is nullable and read-only.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and Gson leaves any
 * key missing from the JSON as null.
 */
data class ItemData(
    @SerializedName("app_key") val appKey: String? = null,
    @SerializedName("package_name") val packageName: String? = null,
    @SerializedName("version_code") val versionCode: Int? = null,
    @SerializedName("app_name") val appName: String? = null,
    @SerializedName("signature") val signature: String? = null,
    @SerializedName("is_widget") val isWidget: Boolean? = null,
    @SerializedName("datetaken") val dateTaken: Long? = null,
    @SerializedName("is_system_app") val isSystemApp: Boolean? = null
) {
    /**
     * Prints each field in bracketed form except isSystemApp, which is left out, and any null
     * field shows as null.
     */
    override fun toString(): String {
        return "ItemData { appKey[$appKey], packageName[$packageName], versionCode[$versionCode]," +
                " appName[$appName], signature[$signature], isWidget[$isWidget], dateTaken[$dateTaken] }"
    }
}

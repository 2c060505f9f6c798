/*
 * Gson model of an app entry: its revision and modification time, version details, poll period,
 * use setting, and package allow and block lists.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys white_list and black_list map to allowList and blocklist, so the Kotlin names can
 * differ from the wire format.
 */
data class App(

    @SerializedName("revision")
    var revision: Long,

    @SerializedName("last_modified")
    var lastModified: Long,

    @SerializedName("app_version_type")
    var appVersionType: String?,

    @SerializedName("app_name")
    var appName: String?,

    @SerializedName("app_version")
    var appVersion: String?,

    @SerializedName("app_version_code")
    var appVersionCode: String?,

    @SerializedName("poll_period")
    var pollPeriod: String?,

    @SerializedName("app_use")
    var appUse: String?,

    @SerializedName("white_list")
    var allowList: List<Package>?,

    @SerializedName("black_list")
    var blocklist: List<Package>?
)

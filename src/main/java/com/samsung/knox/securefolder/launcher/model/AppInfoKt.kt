/*
 * Converts between a JSON array string and an AppInfo list using Gson.
 */
@file:JvmName("AppInfoKt")

package com.samsung.knox.securefolder.launcher.model

import com.google.gson.Gson

fun String.toAppInfoList(): List<AppInfo> {
    return Gson().fromJson(this, Array<AppInfo>::class.java).toList()
}

fun List<AppInfo>.toGson(): String {
    return Gson().toJson(this)
}

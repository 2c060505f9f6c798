/*
 * Converts AppInfo lists to and from a JSON array string with Gson.
 */
@file:JvmName("AppInfoKt")

package com.samsung.knox.launcher.model

import com.google.gson.Gson

fun String.toAppInfoList(): List<AppInfo> = Gson().fromJson(this, Array<AppInfo>::class.java).toList()

fun List<AppInfo>.toGson(): String = Gson().toJson(this)

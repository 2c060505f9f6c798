/*
 * Holds the key names and app name used in cloud requests, and builds a User-Agent from device
 * build properties once, when the object is first used.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import android.os.Build

object CloudConfig {
    const val TARGET_DEVICE_ID = "tdid"
    const val TOKEN_EXPIRED = "TOKEN_EXPIRED"
    const val SAMSUNG_CLOUD_APP_NAME = "SecureFolder"
    const val ACCESS_TOKEN = "access_token"
    const val PAGE_TOKEN = "page_token"
    const val ODI_V1_LINK_STATUS = "odi/v1/link/status"

    private const val CURRENT_VERSION = "1.2.42"
    const val UID = "uid"

    private val DETAIL: String = "sw=" + Build.VERSION.RELEASE + "; " +
            "android sdk=" + Build.VERSION.SDK_INT + "; " +
            "KNOX BNR=" + CURRENT_VERSION
    /**
     * Example shape: "<model>; <display>; sw=<release>; android sdk=<level>; KNOX BNR=1.2.42".
     */
    val USER_AGENT: String = Build.MODEL + "; " + Build.DISPLAY + "; " + DETAIL
}

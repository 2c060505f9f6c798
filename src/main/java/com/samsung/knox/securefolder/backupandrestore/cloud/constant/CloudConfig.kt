/*
 * Builds a user agent from the device model, the build display id, the Android release and SDK
 * level, and a fixed KNOX BNR tag.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.constant

object CloudConfig {

    private val DETAIL = "sw=" +
            "${android.os.Build.VERSION.RELEASE}" + "; android sdk=" +
            "${android.os.Build.VERSION.SDK_INT}"  +
            "; KNOX BNR=1.2.42"

    val USER_AGENT = android.os.Build.MODEL + "; " +
                     android.os.Build.DISPLAY + "; " +
                     DETAIL
}

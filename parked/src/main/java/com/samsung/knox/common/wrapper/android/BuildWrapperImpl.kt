/*
 * Reads the device model, SDK level, codename and the platform integer from Build, and turns that
 * integer into a major.minor version string.
 */
package com.samsung.knox.common.wrapper.android

import android.os.Build

class BuildWrapperImpl : BuildWrapper {

    override fun getModel(): String {
        return Build.MODEL
    }

    override fun getInitSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    override fun getCodeName(): String {
        return Build.VERSION.CODENAME
    }

    /**
     * The major part is the integer divided by 10000 and the minor part is the remainder divided
     * by 100, so 90500 gives 9 and 5, or "9.5".
     */
    private fun getMajorVersion(): String {
        return (Build.VERSION.SEM_PLATFORM_INT / 10000).toString()
    }

    private fun getMinorVersion(): String {
        return ((Build.VERSION.SEM_PLATFORM_INT % 10000) / 100).toString()
    }

    private fun getSepPlatformVersionToString() : String {
        return "${getMajorVersion()}.${getMinorVersion()}"
    }

    override fun getOneUIVersion(): Int {
        return Build.VERSION.SEM_PLATFORM_INT
    }

    override fun getSepPlatformVersion(): String {
        // return default if less than 8.1
        if (Build.VERSION.SEM_PLATFORM_INT < 80100) return "10.0"
        // At or above the cutoff the string is built from the integer, so 80100 gives "8.1".
        return getSepPlatformVersionToString()
    }

}

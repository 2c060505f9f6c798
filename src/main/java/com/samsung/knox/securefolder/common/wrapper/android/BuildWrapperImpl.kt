/*
 * Reads build fields from Build and an encoded version number from a system property that defaults
 * to 0, deriving a dotted version string from it.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.os.Build
import android.os.SystemProperties

class BuildWrapperImpl : BuildWrapper {

    override val codeName: String
        get() = Build.VERSION.CODENAME

    override val model: String
        get() = Build.MODEL

    override val initSdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /**
     * Example: 80100 splits into 80100 / 10000 = 8 and 80100 % 10000 / 100 = 1, giving "8.1";
     * lower values, such as the 0 default, give "10.0".
     */
    override val sepPlatformVersion: String
        get() = if (oneUIVersion >= 80100) sepPlatformVersionToString else "10.0"

    override val oneUIVersion: Int
        get() = SystemProperties.getInt("ro.build.version.sep", 0)

    private val majorVersion: String
        get() = (oneUIVersion / 10000).toString()

    private val minorVersion: String
        get() = (oneUIVersion % 10000 / 100).toString()

    private val sepPlatformVersionToString: String
        get() = majorVersion + "." + minorVersion


}

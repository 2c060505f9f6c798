package com.samsung.knox.securefolder.common.util

import android.os.SystemProperties

object VersionUtil {

    /**
     * Read from the platform version property on each access (Build.VERSION.SEM_PLATFORM_INT on the
     * vendor framework, 0 where it is not set); nothing is cached.
     */
    val oneUIVersion: Int
        get() = SystemProperties.getInt("ro.build.version.sep", 0)
}

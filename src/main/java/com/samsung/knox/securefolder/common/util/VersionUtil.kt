package com.samsung.knox.securefolder.common.util

import android.os.Build

object VersionUtil {

    /**
     * Read from Build.VERSION.SEM_PLATFORM_INT on each access; nothing is cached.
     */
    val oneUIVersion: Int
        get() = Build.VERSION.SEM_PLATFORM_INT
}

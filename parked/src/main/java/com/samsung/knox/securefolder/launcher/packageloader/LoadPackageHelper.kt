package com.samsung.knox.securefolder.launcher.packageloader

import th.g_2

interface LoadPackageHelper {
    /**
     * packageName is nullable, so implementations must accept null.
     */
    fun loadPackages(packageName: String?, userId: Int): g_2
}

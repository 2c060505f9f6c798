package com.samsung.knox.securefolder.launcher.addapps.util

/**
 * Installs or enables the given packages for the current user.
 */
interface AddAppsInstallHelper {
    /**
     * Suspends until every package in the list has been handled.
     */
    suspend fun installPackages(list: MutableList<String>)
}

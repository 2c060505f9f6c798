/*
 * Contract to register or drop a launcher callback and to load packages from a coroutine.
 */
package com.samsung.knox.securefolder.launcher.util

interface LauncherAppsUtil {
    fun unregisterCallback()
    fun registerCallback()
    suspend fun loadPackages()
}

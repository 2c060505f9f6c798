/*
 * Starts and stops a callback registration through register and unregister calls.
 */
package com.samsung.knox.securefolder.launcher.packageloader

interface LauncherAppsHelper {
    fun registerCallback()
    fun unregisterCallback()
}

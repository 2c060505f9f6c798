package com.samsung.knox.launcher.packageloader

/**
 * LauncherAppsCallback - registers and unregisters callbacks for LauncherApps.
 */
interface LauncherAppsCallback {

    /**
     * registerCallback - It is a method to register callback for listening app installation,
     * uninstallation etc.
     */
    fun registerCallback()

    /**
     * unregisterCallback - It is a method to unregister callback.
     */
    fun unregisterCallback()
}

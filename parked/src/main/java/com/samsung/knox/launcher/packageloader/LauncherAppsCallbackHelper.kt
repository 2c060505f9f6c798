package com.samsung.knox.launcher.packageloader

import com.samsung.knox.common.model.Item

/**
 * Callbacks for package changes in the application list.
 */
interface LauncherAppsCallbackHelper {
    /**
     * Called when a package is added.
     *
     * @param packageName The name of the added package.
     * @param launcherApps The list of launcher apps.
     */
    suspend fun onPackageAdded(packageName: String, launcherApps: List<Item>)

    /**
     * Handles the change in a package.
     *
     * @param packageName The name of the package that changed.
     * @param launcherApps The list of launcher apps.
     */
    suspend fun onPackageChanged(packageName: String, launcherApps: List<Item>)

    /**
     * Called when a package is removed.
     *
     * @param packageName The name of the removed package.
     */
    suspend fun onPackageRemoved(packageName: String)

    /**
     * Function to be called when packages are suspended or unsuspended.
     *
     * @param suspendedPackage List of suspended package names.
     * @param isSuspended      True if packages are suspended, false if unsuspended.
     */
    suspend fun onPackagesSuspendedChange(suspendedPackage: List<String>, isSuspended: Boolean)
}

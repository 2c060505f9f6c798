/*
 * Suspending handlers for package added, changed and removed events, plus suspension changes over
 * several packages; add and change events carry launcher items.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.model.Item

interface LauncherAppsCallbackHelper {
    suspend fun onPackageAdded(packageName: String, launcherApps: List<Item>)

    suspend fun onPackageChanged(packageName: String, launcherApps: List<Item>)

    suspend fun onPackageRemoved(packageName: String)

    suspend fun onPackagesSuspendedChange(suspendedPackage: List<String>, isSuspended: Boolean)
}

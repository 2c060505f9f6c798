/*
 * Abstraction over launcher-app queries: it lists launchable activities as a flow and adds or
 * removes LauncherApps package-change callbacks.
 */
package com.samsung.knox.securefolder.launcher.wrapper

import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import kotlinx.coroutines.flow.Flow

interface LauncherAppsWrapper {
    fun getActivityListAsFlow(packageName: String?, userId: Int): Flow<LauncherActivityInfo>
    fun registerCallback(callback: LauncherApps.Callback)
    fun unregisterCallback(callback: LauncherApps.Callback)
}

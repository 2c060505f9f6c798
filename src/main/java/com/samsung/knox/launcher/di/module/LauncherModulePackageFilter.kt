/*
 * Implements PackageFilter by rejecting every launcher activity: isValid returns false for any
 * input without inspecting it or suspending.
 */
package com.samsung.knox.launcher.di.module

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.securefolder.launcher.packageloader.PackageFilter

class LauncherModulePackageFilter : PackageFilter {
    override suspend fun isValid(launcherActivityInfo: LauncherActivityInfo): Boolean {
        return false
    }
}

/*
 * A PackageFilter whose isValid answers false for every launcher activity, whatever the argument.
 */
package com.samsung.knox.securefolder.launcher.di.module

import android.content.pm.LauncherActivityInfo
import com.samsung.knox.securefolder.launcher.packageloader.PackageFilter

class LauncherModuleInjectionTestPackageFilter : PackageFilter {
    override suspend fun isValid(launcherActivityInfo: LauncherActivityInfo): Boolean = false
}

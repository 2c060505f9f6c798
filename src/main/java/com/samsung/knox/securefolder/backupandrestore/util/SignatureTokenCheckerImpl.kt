package com.samsung.knox.securefolder.backupandrestore.util

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An APK is a target when its package is already on the device as a preloaded (system) app: a
 * restore then has nothing to install. A file that is no readable APK is no target.
 */
class SignatureTokenCheckerImpl : SignatureTokenChecker, KoinComponent {
    private val packageManager: PackageManager by inject()

    override fun checkIsTarget(apkPath: String): Boolean {
        val packageName = packageManager.getPackageArchiveInfo(apkPath, 0)?.packageName ?: return false
        return try {
            val info = packageManager.getApplicationInfo(packageName, 0)
            info.flags and ApplicationInfo.FLAG_SYSTEM != 0
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

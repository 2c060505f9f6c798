/*
 * Sorts an installed app into one of three removal outcomes: SYSTEM, DISABLE or UNINSTALL.
 * getInstallType first runs every check and logs their results together to the application
 * history. It then decides using the system flag first and the other signals second. Package
 * details come from PackageManager, and the blocked-uninstall state comes from
 * DevicePolicyManager. Two package lists come from PackagesPolicyHelper: MDM packages and default
 * preloads.
 */
package com.samsung.knox.launcher.util

import android.app.admin.DevicePolicyManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.App
import com.samsung.knox.common.model.UninstallType
import com.samsung.knox.common.util.device.PackagesPolicyHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class InstallUtilImpl : InstallUtil, KoinComponent {

    private val tag = javaClass.simpleName

    private val historyQualifier = named("applicationHistory")
    private val history: History by inject(historyQualifier)
    private val packageManager: PackageManager by inject()
    private val devicePolicyManager: DevicePolicyManager by inject()

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package. Nothing here catches
     * it, so it propagates out of getInstallType.
     */
    private fun isSystem(app: App): Boolean {
        val packageInfo = this.packageManager.getApplicationInfo(
            app.packageName,
            0
        )

        val isSystemFlag = packageInfo.flags.and(ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
        val isUpdatedSystemApp = packageInfo.flags.and(ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
        history.i(tag, "app=$app, isSystemFlag=$isSystemFlag, isUpdatedSystemApp=$isUpdatedSystemApp")

        // Either bit counts. For example, a preinstalled app that has been updated has
        // FLAG_UPDATED_SYSTEM_APP set and is treated as system.
        return isSystemFlag || isUpdatedSystemApp
    }

    /**
     * Returns true when the app shares any signing certificate with the "android" platform
     * package.
     */
    private fun isSystemSigned(packageName: String): Boolean {
        val androidSignature = packageManager.getPackageInfo(
            "android",
            PackageManager.GET_SIGNING_CERTIFICATES
        ).signingInfo.apkContentsSigners

        androidSignature.forEach {
            try {
                // The app's signers are fetched again for each platform signer. A missing package
                // is caught on each pass and ends in false.
                val appSignature = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo.apkContentsSigners

                if (appSignature.contains(it)) {
                    return true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        return false
    }

    /**
     * All five checks are evaluated up front, even those the decision does not reach, so that the
     * log line is complete.
     */
    override fun getInstallType(app: App): UninstallType {
        val isSystem = isSystem(app)
        val isSystemSigned = isSystemSigned(app.packageName)
        val isUninstallBlocked = isUninstallBlocked(app.packageName)
        val isPreload = isPreload(app.packageName)
        val isMdm = isMdm(app.packageName)

        history.i(tag, "app=$app, isSystem=$isSystem, " +
                "isSystemSigned=$isSystemSigned, isUninstallBlocked=$isUninstallBlocked, " +
                "isPreload=$isPreload, isMdm=$isMdm")

        return when {
            // For system apps, blocked uninstall and MDM membership are not consulted. For
            // example, a system app that is neither preloaded nor platform-signed yields DISABLE.
            isSystem -> {
                when {
                    isPreload -> UninstallType.SYSTEM
                    isSystemSigned -> UninstallType.SYSTEM
                    else -> UninstallType.DISABLE
                }
            }
            // For example, a non-system app in the MDM list yields SYSTEM even when its uninstall
            // is not blocked.
            isUninstallBlocked || isMdm -> UninstallType.SYSTEM
            else -> UninstallType.UNINSTALL
        }
    }

    private fun isMdm(packageName: String): Boolean {
        return PackagesPolicyHelper.mdmPackages.contains(packageName)
    }

    private fun isPreload(packageName: String): Boolean {
        return PackagesPolicyHelper.defaultPreloadedPackages.contains(packageName)
    }

    private fun isUninstallBlocked(packageName: String): Boolean {
        // Queried with a null admin component.
        return devicePolicyManager.isUninstallBlocked(null, packageName)
    }
}

/*
 * Decides whether a package may be installed into the Secure Folder container by combining several
 * rejections. A package is refused if it is an external-storage app, is on the "DisallowPackage"
 * policy list, is in the MDM package list, or is marked only-for-owner. The container user id is
 * looked up once and shared by the policy, external-storage and backup checks. The backup flag
 * changes only which user the only-for-owner check asks about.
 */
package com.samsung.knox.common.util.device

import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.util.knox.SfwPackageManageHelper
import com.samsung.knox.common.wrapper.bbccommon.SfwPpmWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InstallableCheckerImpl: InstallableChecker, KoinComponent {
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val sfwPpmWrapper: SfwPpmWrapper by inject()
    private val sfwPackageManageHelper: SfwPackageManageHelper by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * Resolved on first use and then cached, so every later check uses the same id.
     */
    private val secureFolderId: Int by lazy {
        personaManagerUtil.getSecureFolderId {  }
    }

    private fun isDisallowApp(packageName: String): Boolean {
        // The policy list is fetched again on each call, so policy changes show up without a
        // restart.
        return sfwPpmWrapper.getSecureFolderPolicy(
            "DisallowPackage", secureFolderId
        ).contains(packageName)
    }

    private fun isMdmApp(packageName: String): Boolean {
        // Builds a new set from mdmPackages on every call just to test membership.
        return PackagesPolicyHelper.mdmPackages.toSet().contains(packageName)
    }

    override fun isInstallableInContainer(packageName: String, isBackup: Boolean): Boolean {
        // External-storage apps are refused before any policy lookup runs.
        return if (isExternalStorageApp(packageName)) {
            false
        } else isInstallableToContainerPolicy(packageName, isBackup)
    }

    override fun isInstallableToContainerPolicy(packageName: String): Boolean {
        return isInstallableToContainerPolicy(packageName, false)
    }

    /**
     * Short-circuits left to right, so the owner check runs only if the disallow and MDM checks
     * both pass.
     */
    private fun isInstallableToContainerPolicy(packageName: String, isBackup: Boolean): Boolean {
        return !isDisallowApp(packageName) && !isMdmApp(packageName) && !isOnlyForOwner(
            packageName,
            isBackup
        )
    }

    private fun getUserIdOfBackup(isBackup: Boolean): Int {
        // For example, with a container id of 150, a backup checks user 150 and a non-backup
        // checks user 0.
        return if (isBackup) secureFolderId else 0
    }

    private fun isExternalStorageApp(packageName: String): Boolean {
        return sfwPackageManageHelper.isExternalStorageApp(packageName, secureFolderId)
    }

    private fun isOnlyForOwner(packageName: String, isBackup: Boolean): Boolean {
        return packageManagerHelper.isOnlyForOwner(packageName, getUserIdOfBackup(isBackup))
    }
}

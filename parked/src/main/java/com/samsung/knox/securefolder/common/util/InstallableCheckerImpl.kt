/*
 * Decides whether a package may be installed in the secure folder. It gets the secure folder id
 * through PersonaManagerUtil and rejects the package if any of four checks holds: it is an
 * external-storage app, it is listed in the DisallowPackage policy, it is in the MDM package list,
 * or it is owner-only. Koin supplies the dependencies; sfwPmWrapper is resolved lazily on first
 * use, and the others at construction.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class InstallableCheckerImpl : InstallableChecker, KoinComponent {
    private val personaManagerUtil: PersonaManagerUtil = get()
    private val sfwPpmWrapper: SfwPpmWrapper = get()
    private val sfwPmWrapper: SfwPmWrapper by inject()
    private val packageManagerHelper: PackageManagerHelper = get()
    private val packageNames = PackageNames()

    override fun isInstallableInContainer(packageName: String): Boolean {
        return isInstallableInContainer(packageName, false)
    }

    override fun isInstallableInContainer(packageName: String, isBackup: Boolean): Boolean {
        // Stays true unless the getSecureFolderId callback runs and one of the checks matches.
        var result = true
        personaManagerUtil.getSecureFolderId { id ->
            result = !(isExternalStorageApp(packageName, id) || isDisallowApp(packageName, id)
                    || isMdmApp(packageName) || isOnlyForOwner(packageName, id, isBackup))
        }
        return result
    }

    internal fun isOnlyForOwner(packageName: String, secureFolderId: Int, isBackup: Boolean): Boolean {
        // Normal installs check owner user 0, while backups check the secure folder's own user id.
        val userId = when (isBackup) {
            false -> 0
            true -> secureFolderId
        }
        return packageManagerHelper.isOnlyForOwner(packageName, userId)
    }

    internal fun isExternalStorageApp(packageName: String, secureFolderId: Int): Boolean {
        return sfwPmWrapper.isExternalStorageApp(packageName, secureFolderId)
    }

    internal fun isMdmApp(packageName: String): Boolean {
        // Matching ignores case, so "Com.X" matches "com.x".
        return packageNames.mdmPackages.any { it.equals(packageName, true) }
    }

    internal fun isDisallowApp(packageName: String, secureFolderId: Int): Boolean {
        var result = false
        // The policy entries are compared with the package name ignoring case, and a single match
        // marks the package as disallowed.
        sfwPpmWrapper.getSecureFolderPolicy("DisallowPackage", secureFolderId).forEach {
            if (it.equals(packageName, ignoreCase = true)) {
                result = true
                return@forEach
            }
        }
        return result
    }
}

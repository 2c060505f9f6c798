/*
 * Decides whether a package may go into the secure folder by chaining vetoes.
 * isInstallableInContainer first rejects external-storage apps, then runs the shared policy check.
 * That check rejects packages on the DisallowPackage policy, packages that
 * packagesPolicyHelper.isMdmApp flags, and owner-only packages. Collaborators come from Koin
 * injection. The secure folder id is resolved lazily once and then reused by every check, while
 * the isBackup flag only changes which user id the owner-only test queries.
 */
package com.samsung.knox.securefolder.common.util.device

import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InstallableCheckerImpl : InstallableChecker, KoinComponent {
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val packagesPolicyHelper: PackagesPolicyHelper by inject()

    /**
     * Resolved on first access and cached for the life of this object; getSecureFolderId is given
     * an empty callback.
     */
    private val secureFolderId: Int by lazy {
        personaManagerUtil.getSecureFolderId { }
    }

    /**
     * Public entry point without backup context, so the owner-only test runs against user 0.
     */
    override fun isInstallableToContainerPolicy(packageName: String): Boolean {
        return isInstallableToContainerPolicy(packageName, false)
    }

    /**
     * Ordered short-circuit: the first veto returns false, and later helpers are not queried once
     * an earlier check rejects the package.
     */
    private fun isInstallableToContainerPolicy(packageName: String, isBackup: Boolean): Boolean {
        if (isDisallowApp(packageName)) {
            return false
        }
        if (isMdmApp(packageName)) {
            return false
        }

        return !isOnlyForOwner(packageName, isBackup)
    }

    /**
     * Backup checks query the secure folder user, all others user 0; e.g. isBackup=false gives 0
     * whatever secureFolderId holds.
     */
    private fun getUserIdOfBackup(isBackup: Boolean): Int {
        return if (isBackup) {
            secureFolderId
        } else {
            0
        }
    }

    /**
     * True when the DisallowPackage policy read for the secure folder user contains the package
     * name.
     */
    private fun isDisallowApp(packageName: String): Boolean {
        return semPersonaManagerWrapper.getSecureFolderPolicy(
            "DisallowPackage",
            secureFolderId
        ).contains(packageName)
    }

    private fun isExternalStorageApp(packageName: String): Boolean {
        return packageManagerHelper.isExternalStorageApp(packageName, secureFolderId)
    }

    private fun isMdmApp(packageName: String): Boolean {
        return packagesPolicyHelper.isMdmApp(packageName)
    }

    private fun isOnlyForOwner(packageName: String, isBackup: Boolean): Boolean {
        return packageManagerHelper.isOnlyForOwner(packageName, getUserIdOfBackup(isBackup))
    }

    /**
     * Puts the external-storage veto ahead of the policy checks; that query always uses the secure
     * folder id, whatever isBackup says.
     */
    override fun isInstallableInContainer(packageName: String, isBackup: Boolean): Boolean {
        if (isExternalStorageApp(packageName)) {
            return false
        }
        return isInstallableToContainerPolicy(packageName, isBackup)
    }
}

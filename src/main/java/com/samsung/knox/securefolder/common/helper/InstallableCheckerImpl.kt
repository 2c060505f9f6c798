/*
 * Decides whether a package may be installed into the user identified by secureFolderId.
 * isInstallableInContainer first refuses apps for which the external-storage check is true, then
 * runs the policy chain. The policy chain refuses packages on the DisallowPackage policy list,
 * then MDM apps, then owner-only apps, and stops at the first refusal. The isBackup flag changes
 * only which user the owner-only check runs against. The secure folder and main user ids are
 * looked up lazily once and cached for the life of the instance.
 */
package com.samsung.knox.securefolder.common.helper

import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class InstallableCheckerImpl : InstallableChecker, KoinComponent {
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val semPersonaManagerWrapper by inject<SemPersonaManagerWrapper>()
    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val packagesPolicyHelper by inject<PackagesPolicyHelper>()
    /**
     * Computed on first access and then cached; the empty lambda is passed as getSecureFolderId's
     * argument.
     */
    private val secureFolderId by lazy { personaManagerUtil.getSecureFolderId { } }
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }

    /**
     * A backup checks the secureFolderId user, and anything else checks mainUserId.
     */
    private fun getUserIdOfBackup(isBackup: Boolean) = if (isBackup) secureFolderId else mainUserId

    private fun isDisallowApp(packageName: String): Boolean {
        // The policy is queried on every call, not cached, and the package must appear in the
        // returned collection to be refused.
        return semPersonaManagerWrapper.getSecureFolderPolicy(
            "DisallowPackage",
            secureFolderId
        ).contains(packageName)
    }

    private fun isExternalStorageApp(packageName: String): Boolean {
        // Always checked against secureFolderId, whatever isBackup is.
        return packageManagerHelper.isExternalStorageApp(packageName, secureFolderId)
    }

    private fun isMdmApp(packageName: String): Boolean {
        return packagesPolicyHelper.isMdmApp(packageName)
    }

    private fun isOnlyForOwner(packageName: String, isBackup: Boolean): Boolean {
        return packageManagerHelper.isOnlyForOwner(packageName, getUserIdOfBackup(isBackup))
    }

    override fun isInstallableInContainer(packageName: String, isBackup: Boolean): Boolean {
        // The external-storage check runs only on this path; the public single-argument
        // isInstallableToContainerPolicy skips it.
        return if (isExternalStorageApp(packageName)) {
            false
        } else {
            isInstallableToContainerPolicy(packageName, isBackup)
        }
    }

    override fun isInstallableToContainerPolicy(packageName: String): Boolean {
        // Fixes isBackup to false, so owner-only status is judged for mainUserId.
        return isInstallableToContainerPolicy(packageName, false)
    }

    /**
     * For example, a package on the DisallowPackage list returns false without the MDM or owner
     * checks running, while a package that is neither disallowed, MDM nor owner-only returns true.
     */
    private fun isInstallableToContainerPolicy(packageName: String, isBackup: Boolean): Boolean {
        return if (isDisallowApp(packageName)) {
            false
        } else if (isMdmApp(packageName)) {
            false
        } else !isOnlyForOwner(packageName, isBackup)
    }
}

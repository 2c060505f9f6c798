/*
 * Applies Secure Folder policies to one container user: it disables components from the
 * "ExcludedComps" policy, installs default packages that are missing after FOTA, and acts on
 * packages named by the "DisallowPackage" policy. For disallowed packages,
 * getUninstallAppsByDisallowPolicy keeps only the caller's packages that match a policy entry,
 * checkAppFlag picks an InstallOption for each, and uninstallDisallowedPackages then disables or
 * deletes them. Collaborators come from Koin, and each step is logged to the provisioning history.
 */
package com.samsung.knox.securefolder.provisioning.policyagent

import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.constant.InstallOption
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelper
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PolicyApplierImpl : KoinComponent, PolicyApplier {
    private val tag = PolicyApplierImpl::class.java.simpleName

    private val history: History by inject(named("provisioningHistory"))
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val packageManagerWrapper: PackageManagerWrapper by inject()
    private val packagesPolicyHelper: PackagesPolicyHelper by inject()
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()
    private val sfwEnterpriseDeviceManager: SfwEnterpriseDeviceManager by inject()

    override fun disableComponentInsideContainer(userId: Int) {
        semPersonaManagerWrapper.getSecureFolderPolicy(
            "ExcludedComps", userId
        ).forEach {
            // Each entry must have the form "package/class", so index 0 is the package and index 1
            // the component class, e.g. "a.b/a.b.Main" gives "a.b" and "a.b.Main".
            val componentStringData = it.split("/")
            history.d(tag, "Disabling ${componentStringData[0]} ${componentStringData[1]}")
            packageManagerHelper.disableComponent(
                componentStringData[0], componentStringData[1], userId
            )
        }
    }

    override fun installDefaultPackagesAfterFOTA(
        userId: Int,
        defaultPackageListForFota: List<String>
    ) {
        // Packages already installed for userId are skipped, so running this again only fills in
        // what is still missing.
        defaultPackageListForFota.forEach { packageName ->
            if (!packageManagerHelper.isPackageInstalledAsUser(packageName, userId)) {
                history.d(tag, "installDefaultPackagesAfterFOTA() installed package: $packageName")
                try {
                    packageManagerHelper.installExistingPackageAsUser(packageName, userId)
                } catch (e: PackageManager.NameNotFoundException) {
                    history.t(e)
                }
            }
        }
    }

    override suspend fun uninstallDisallowedPackages(userId: Int, packageList: List<String>) {
        val disallowedList = semPersonaManagerWrapper.getSecureFolderPolicy(
            "DisallowPackage", userId
        )

        // With no policy entries nothing can match, so the package list is not examined at all.
        if (disallowedList.isEmpty()) {
            history.i(tag, "uninstallDisallowedPackages($userId) : disallowedList is empty.")
            return
        }

        val uninstallAppsByDisallowPolicy = getUninstallAppsByDisallowPolicy(
            packageList, disallowedList
        )

        if (uninstallAppsByDisallowPolicy.isEmpty()) {
            history.i(tag, "getUninstallAppsByDisallowPolicy() returned empty list.")
            return
        }

        // NOT_DISABLE falls into the else branch, so those packages stay as they are.
        uninstallAppsByDisallowPolicy.keys.forEach {
            uninstallAppsByDisallowPolicy[it]?.let { installOption ->
                when (installOption) {
                    InstallOption.DISABLE -> disableApp(userId, it)
                    InstallOption.UNINSTALL -> uninstallApp(userId, it)
                    else -> {}
                }
            }
        }
    }

    override fun uninstallPackages(userId: Int, packageList: List<String>) {
        for (packageName in packageList) {
            // Every listed package is deleted for userId without consulting the disallow policy or
            // checkAppFlag.
            packageManagerWrapper.deletePackageAsUser(packageName, 4, userId)
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. A system app never reaches the
     * uninstall-blocked, admin or MDM checks, so it is only ever kept or disabled, never
     * uninstalled. For example, a non-system app that has no active admin, is not
     * uninstall-blocked and is not an MDM app gets UNINSTALL.
     */
    private fun checkAppFlag(packageName: String): InstallOption {
        val installOption = if (isSecureFolder(packageName)) InstallOption.NOT_DISABLE
        // A system app is disabled unless it is signed with the platform key
        else if (packageManagerHelper.isSystemApp(packageName)) {
            if (isSystemSignedApp(packageName)) {
                InstallOption.NOT_DISABLE
            } else {
                InstallOption.DISABLE
            }
        } else if (isUninstallBlocked(packageName)) InstallOption.NOT_DISABLE
        // If this app is an active admin app, it is not disabled
        else if (isAdminActiveApp(packageName)) InstallOption.NOT_DISABLE
        // If this app is an MDM app, it is not disabled
        else if (isMdmApp(packageName)) InstallOption.NOT_DISABLE
        else InstallOption.UNINSTALL

        history.d(tag, "$packageName installOption is ${installOption.name}")
        return installOption
    }

    private fun isSecureFolder(packageName: String): Boolean {
        return packageName == "com.samsung.knox.securefolder"
    }

    private fun isSystemSignedApp(packageName: String): Boolean {
        return packageManagerHelper.isSystemSignedApp(packageName)
    }

    private fun isAdminActiveApp(packageName: String): Boolean {
        return sfwEnterpriseDeviceManager.packageHasActiveAdmins(packageName)
    }

    private fun isUninstallBlocked(packageName: String): Boolean {
        // Asks whether the Secure Folder admin component has blocked uninstalling this package.
        return devicePolicyManagerWrapper.isUninstallBlocked(
            PackageNames.secureFolderAdminComponentName, packageName
        )
    }

    private fun isMdmApp(packageName: String): Boolean {
        return packagesPolicyHelper.isMdmApp(packageName)
    }

    @Suppress("SameParameterValue")
    private fun disableApp(userId: Int, packageName: String) {
        history.i(tag, "disableApp($userId, ${packageName})")
        // The app is disabled for userId rather than removed, and the Secure Folder package name
        // is passed along with the disabled state.
        packageManagerHelper.setApplicationEnabledSetting(
            packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0, userId,
            "com.samsung.knox.securefolder"
        )
    }

    @Suppress("SameParameterValue")
    private fun uninstallApp(userId: Int, packageName: String) {
        history.i(tag, "uninstallApp($userId, ${packageName})")
        // Unlike uninstallPackages, this passes 0 as the flags argument.
        packageManagerWrapper.deletePackageAsUser(packageName, 0, userId)
    }

    /**
     * Returns a map from package name to the chosen InstallOption. Because it is keyed by name, a
     * package listed twice gets a single entry. For example, disallowedList ["Com.Example.App"]
     * and packageList ["com.example.app", "x"] give {com.example.app: option}.
     */
    private fun getUninstallAppsByDisallowPolicy(
        packageList: List<String>, disallowedList: List<String>
    ): Map<String, InstallOption> {
        val uninstallAppsHashMap: MutableMap<String, InstallOption> = mutableMapOf()

        packageList.forEach { packageName ->
            history.d(tag, "Shortcut Found: $packageName")
            // A package is acted on only if at least one disallowed entry matches it, ignoring case.
            if (disallowedList.any { it.equals(packageName, ignoreCase = true) }) {
                history.d(tag, "Disallowed Shortcut Found: $packageName")
                val installOption = checkAppFlag(packageName)
                uninstallAppsHashMap[packageName] = installOption
            }
        }

        return uninstallAppsHashMap
    }
}

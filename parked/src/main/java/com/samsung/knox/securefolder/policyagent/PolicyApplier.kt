package com.samsung.knox.securefolder.policyagent

import android.app.admin.DevicePolicyManager
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerConfigurationPolicy
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.InstallOption
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.launcher.util.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PolicyApplier : KoinComponent {

    private val tag = javaClass.simpleName

    private val history: History by inject(named("provisioningHistory"))

    private val sfwPmWrapper: SfwPmWrapper by inject()

    private val sfwPpmWrapper: SfwPpmWrapper by inject()

    private val packageManagerHelper: PackageManagerHelper by inject()

    private val devicePolicyManager: DevicePolicyManager by inject()

    private val sfwEnterpriseDeviceManager: SfwEnterpriseDeviceManager by inject()

    private val repository: Repository by inject()

    private val versionPreference: Preference by inject(named("PREF_SECURE_FOLDER"))

    private val deviceUtil: DeviceUtil by inject()

    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by inject()

    /**
     * Uninstalls the package listed in |packageList| from user |userId|.
     * @param userId The user id from which the packages should be uninstalled.
     * @param packageList The list of packages to uninstall.
     */
    fun uninstallPackages(userId: Int, packageList: List<String>) {
        packageList.forEach { packageName ->
            // 4: delete flag that also allows removing system apps
            sfwPmWrapper.deletePackageAsUser(packageName, 4, userId)
        }
    }

    /**
     * uninstallDisallowedPackages uninstalls/disables applications as per DisallowPackage policy.
     *
     * @param userId    The user ID
     */
    suspend fun uninstallDisallowedPackages(userId: Int) {
        // Get user related policies
        val disallowedPackages = sfwPpmWrapper.getSecureFolderPolicy("DisallowPackage", userId)

        // An empty policy returns before the repository is read.
        if (disallowedPackages.isEmpty()) {
            history.i(tag, "uninstallDisallowedPackages($userId) : disallowedList is empty.")
            return
        }
        val uninstallMap = getUninstallAppsByDisallowPolicy(disallowedPackages)
        if (uninstallMap.isEmpty()) {
            history.i(tag, "getUninstallAppsByDisallowPolicy() returned empty list.")
            return
        }

        uninstallMap.keys.forEach { packageName ->
            when (uninstallMap[packageName]) {
                InstallOption.DISABLE -> {
                    this.disableApp(userId, packageName)
                }

                InstallOption.UNINSTALL -> {
                    this.uninstallApp(userId, packageName)
                }

                else -> {}
            }
        }
    }

    /**
     * Uninstalls the package with package name |packageName| as user |userId|.
     *
     * @param userId The user ID for the package to be uninstalled.
     * @param packageName The package name of the package to be uninstalled.
     */
    private fun uninstallApp(userId: Int, packageName: String) {
        history.i(tag, "uninstallApp($userId, $packageName)")
        // This passes flag 0, unlike the 4 in uninstallPackages. System apps never reach this
        // call, because checkAppFlag sends them to DISABLE.
        sfwPmWrapper.deletePackageAsUser(packageName, 0, userId)
    }

    /**
     * Disables the package with package name |packageName| for user |userId|.
     *
     * @param userId The user ID for which the package should be disabled.
     * @param packageName The package name of the package to be disabled.
     */
    private fun disableApp(userId: Int, packageName: String) {
        history.i(tag, "disableApp($userId, $packageName)")
        // DISABLED_USER marks the app as disabled by the user, so it can be re-enabled later. The
        // last argument names Secure Folder as the caller.
        packageManagerHelper.setApplicationEnabledSetting(
            packageName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
            0,
            userId,
            "com.samsung.knox.securefolder"
        )
    }

    /**
     * Returns the appropriate @InstallOption for this packageName.
     *
     * These are ... NOT_DISABLE(don't disable and don't uninstall this package),
     * DISABLE(disable this package), UNINSTALL(uninstall this package).
     *
     * @param packageName The package name for which InstallOption should be calculated.
     * @return The appropriate InstallOption.
     */
    private fun checkAppFlag(packageName: String): InstallOption {

        // Checks run in a fixed order and the first match wins. The system-app branch comes before
        // the uninstall-blocked, active-admin and MDM checks, so a system app that is not
        // system-signed gets DISABLE even if one of those later checks would have kept it.
        var installOption = InstallOption.UNINSTALL
        // This set is rebuilt on every call, once per disallowed app.
        val notDisableMdmPackages = PackageNames().mdmPackages.toHashSet()

        if (isSecureFolder(packageName)) {
            installOption = InstallOption.NOT_DISABLE
        } else if (packageManagerHelper.isSystemApp(packageName)) {
            // System apps are never uninstalled here. System-signed ones are left alone, and the
            // rest are only disabled.
            installOption = if (isSystemSignedApp(packageName)) {
                InstallOption.NOT_DISABLE
            } else {
                InstallOption.DISABLE
            }
        } else if (isUninstallBlocked(packageName)) {
            installOption = InstallOption.NOT_DISABLE
        } else if (isAdminActiveApp(packageName)) {
            installOption = InstallOption.NOT_DISABLE
        } else if (notDisableMdmPackages.contains(packageName)) {
            installOption = InstallOption.NOT_DISABLE
        }
        history.d(tag, "$packageName installOption is ${installOption.name}")
        return installOption
    }

    private fun isAdminActiveApp(packageName: String): Boolean {
        return sfwEnterpriseDeviceManager.packageHasActiveAdmins(packageName)
    }

    /**
     * Returns whether uninstalling the app is blocked by the device admin.
     */
    private fun isUninstallBlocked(packageName: String): Boolean {
        return devicePolicyManager.isUninstallBlocked(
            PackageNames.adminComponentName, packageName
        )
    }

    /**
     * Check whether the package is system signed or not
     */
    private fun isSystemSignedApp(packageName: String): Boolean {
        return packageManagerHelper.isSystemSignedApp(packageName)
    }

    private fun isSecureFolder(packageName: String): Boolean {
        // The match is exact and case-sensitive, unlike the disallow-list match.
        return if (packageName == "com.samsung.knox.securefolder") {
            true
        } else {
            false
        }
    }

    /**
     * Finds the apps in the repository whose package is on the disallowed list.
     *
     * @param disallowedList    List of disallowed package names
     * @return List of packages to uninstall as per disallow policy
     */
    private suspend fun getUninstallAppsByDisallowPolicy(disallowedList: List<String>): Map<String, InstallOption> {
        val disallowedMap = mutableMapOf<String, InstallOption>()

        val applicationList = repository.getAppList()

        applicationList.forEach { appShortcut ->
            history.d(tag, "Shortcut Found: ${appShortcut.packageName}")

            //Check if the package name is present in the disallowed list
            if (disallowedList.any { it.equals(appShortcut.packageName, true) }) {
                history.d(tag, "Disallowed Shortcut Found: ${appShortcut.packageName}")
                val installOption = checkAppFlag(appShortcut.packageName)
                // The map is keyed by package name, so several apps from one package produce a
                // single entry.
                disallowedMap[appShortcut.packageName] = installOption
            }
        }
        return disallowedMap
    }

    fun disableComponentInsideContainer(userId: Int) {
        val excludedComponentsList = sfwPpmWrapper.getSecureFolderPolicy("ExcludedComps", userId)
        for (component in excludedComponentsList) {
            // Each entry must have the form "package/class". For example, "com.a/com.a.Main"
            // disables class "com.a.Main" in package "com.a". Any parts after the second "/" are
            // ignored.
            val componentSplit = component.split("/")
            history.d(tag, "Disabling ${componentSplit.get(0)} ${componentSplit.get(1)}")
            packageManagerHelper.disableComponent(
                componentSplit.get(0), componentSplit.get(1), userId
            )
        }
    }

    /**
     * Installs all system packages that should be re-enabled after a FOTA update
     */
    fun installDefaultPackagesAfterFOTA(
        userId: Int, defaultPackageListForFota: List<String>, isAppUpdate: Boolean
    ) {
        val deviceVersion = getDeviceVersion()
        val prevDeviceVersion =
            versionPreference.getString("device_version", "none")
        var hasDeviceVersionChanged = false
        // Reinstall runs on the first run (nothing stored yet), after a device version change, or
        // after an app update. For example, with "A" stored and the device at "B", it runs and
        // then stores "B". A later call at "B" with isAppUpdate false skips it.
        if ("none" == prevDeviceVersion || deviceVersion != prevDeviceVersion || isAppUpdate) {
            hasDeviceVersionChanged = true
        }

        if (hasDeviceVersionChanged) {
            for (packageName in defaultPackageListForFota) {
                // Only packages that are missing for this user are restored. Packages that are
                // already installed are not touched.
                if (!packageManagerHelper.isPackageInstalledAsUser(packageName, userId)) {
                    history.d(
                        tag, "installDefaultPackagesAfterFOTA() installed package: $packageName"
                    )
                    sfwPmWrapper.installExistingPackageAsUser(packageName, userId)
                }
            }
            // The version is saved only after the loop. If an install throws, the version stays
            // unchanged, so the next call tries again.
            versionPreference.setString("device_version", deviceVersion)
            history.d(tag, "DeviceVersionChanged to $deviceVersion")
        }
    }

    private fun getDeviceVersion(): String {
        return deviceUtil.getDeviceVersion()
    }

    fun enableBluetoothPolicy(userId: Int) {
        // get ContainerConfigurationPolicy for given user
        val containerConfigurationPolicy: SfwContainerConfigurationPolicy =
            enterpriseKnoxManagerWrapper.getKnoxContainerManager(userId)
                .containerConfigurationPolicy

        val isBluetoothEnabled = containerConfigurationPolicy.isBlueToothEnabled
        history.d(
            tag, "enableBluetoothPolicy() : currently, bluetooth enabled is $isBluetoothEnabled"
        )
        // Bluetooth is only ever turned on here, never off. If enabling fails, the result is only
        // logged and the call is not retried.
        if (!isBluetoothEnabled) {
            val isSuccess = containerConfigurationPolicy.enableBluetooth(
                true, null
            )
            history.d(tag, "Bluetooth Enable isSuccess: $isSuccess")
        }
    }
}

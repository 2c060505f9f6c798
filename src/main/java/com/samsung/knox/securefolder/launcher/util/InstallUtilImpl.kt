/*
 * Sorts an item into an uninstall type by asking the injected package-manager, package-policy and
 * device-policy helpers, then maps that type to an install option. getInstallType wraps the app's
 * package name in an Item and reuses getUninstallType, so both follow one ordered rule chain.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.constant.InstallOption
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UninstallType
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelper
import com.samsung.knox.securefolder.launcher.model.App
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InstallUtilImpl : InstallUtil, KoinComponent {

    private val packageManagerHelper: PackageManagerHelper by inject()
    private val packagesPolicyHelper: PackagesPolicyHelper by inject()
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()

    private fun isMdmApp(packageName: String) = packagesPolicyHelper.isMdmApp(packageName)

    private fun isSystemApp(packageName: String) = packageManagerHelper.isFlagSystem(packageName)

    /**
     * True for a system-flagged package that is neither preloaded nor system-signed; it must be
     * tested before the plain system check so these packages get DISABLE instead of SYSTEM.
     */
    private fun isThirdPartySystemApp(packageName: String) =
        isSystemApp(packageName) &&
                !packagesPolicyHelper.isPreloadApp(packageName) &&
                !packageManagerHelper.isSystemSignedApp(packageName)

    private fun isUninstallBlockedByPolicy(packageName: String) =
        devicePolicyManagerWrapper.isUninstallBlocked(null, packageName)

    /**
     * The first match wins: for example, a non-system package that policy blocks from uninstall,
     * or that is an MDM app, becomes SYSTEM rather than UNINSTALL.
     */
    override fun getUninstallType(item: Item) =
        when {
            item.isFolder() -> UninstallType.FOLDER
            isThirdPartySystemApp(item.packageName) -> UninstallType.DISABLE
            isSystemApp(item.packageName) -> UninstallType.SYSTEM
            isUninstallBlockedByPolicy(item.packageName) -> UninstallType.SYSTEM
            isMdmApp(item.packageName) -> UninstallType.SYSTEM
            else -> UninstallType.UNINSTALL
        }

    /**
     * SYSTEM and FOLDER both fall to NOT_DISABLE.
     */
    override fun getInstallType(app: App) =
        when (getUninstallType(Item(packageName = app.packageName))) {
            UninstallType.UNINSTALL -> InstallOption.UNINSTALL
            UninstallType.DISABLE -> InstallOption.DISABLE
            else -> InstallOption.NOT_DISABLE
        }
}

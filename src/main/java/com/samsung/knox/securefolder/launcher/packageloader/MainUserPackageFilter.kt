/*
 * Decides whether a launcher activity should be accepted. It rejects archived apps, packages
 * already listed for the current user ID or already installed, packages blocked by container
 * policy or marked invalid, and apps the chooser rules do not allow. The public isValid passes the
 * package name, flags and class name through ordered checks that stop at the first failure.
 * Package lists and the user ID are loaded on first use and then cached, and most rejections are
 * written as warnings to the launcher history.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.helper.InstallableChecker
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toCollection
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MainUserPackageFilter : KoinComponent, PackageFilter {
    private val tag = "MainUserPackageFilter"

    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val history: History by inject(named("launcherHistory"))
    private val packagesPolicyHelper: PackagesPolicyHelper by inject()
    private val installableChecker: InstallableChecker by inject()
    private val deviceUtil: DeviceHelper by inject()

    /**
     * Holds the package name of every launcher activity reported for userId. Collecting them into
     * a set merges several activities from one package and makes contains a hash lookup.
     * runBlocking makes the first access wait on the calling thread until the flow completes, and
     * the lazy value is never recomputed after that.
     */
    private val profilePackages by lazy {
        runBlocking {
            get<LauncherAppsWrapper>().getActivityListAsFlow(
                null,
                userId
            )
                .map { it.componentName.packageName }
                .toCollection(LinkedHashSet())
        }
    }

    /**
     * Packages that exist in profile
     */
    private val profileInstalledPackage by lazy {
        // This list is read once on first use, so later installs or removals are not seen by this
        // object.
        get<PackageManagerHelper>().getInstalledPackageNames()
    }

    /**
     * Current user ID
     */
    private val userId by lazy {
        // Although this is lazy, it is resolved during construction, because approvedPolicyApps
        // reads it in its initializer.
        get<UserHandleWrapper>().semGetMyUserId()
    }

    /**
     * Packages that allowed by policy
     * - SecureFolderPolicy.AllowPackage
     */
    private val approvedPolicyApps =
        semPersonaManagerWrapper.getSecureFolderPolicy("AllowPackage", userId)
            .toHashSet()

    /**
     * Unpacks the package name, ApplicationInfo and activity class name. The private overload it
     * calls does not itself suspend.
     */
    override suspend fun isValid(launcherActivityInfo: LauncherActivityInfo): Boolean {
        return isValid(
            launcherActivityInfo.componentName.packageName,
            launcherActivityInfo.applicationInfo,
            launcherActivityInfo.name
        )
    }

    private fun isValid(
        packageName: String,
        applicationInfo: ApplicationInfo,
        className: String,
    ): Boolean {
        // The archive check runs even if the filters already failed. Both results must agree: a
        // passing, non-archived app gives true, and an archived app gives false either way.
        val isFilterPass = isValidInner(packageName, applicationInfo.flags, className)
        // Filter if the packages belong to an Archived_APK package
        val bIsArchived = isArchived(applicationInfo)
        return isFilterPass && !bIsArchived
    }

    /**
     * Checks if the given package is
     *
     * - Not in the activity list of the current user
     * - Installable to container by policy
     * - Not an invalid package
     * - Installable in app chooser
     */
    private fun isValidInner(packageName: String, flags: Int, className: String): Boolean {
        // The checks run in order and the first match returns false. For example, a package
        // already listed for the current user is rejected before any policy lookup, and the later
        // checks write no history warning.
        return when {
            isIncludeProfilePackages(packageName) -> false
            !isInstallableToContainerPolicy(packageName) -> false
            isInvalidPackage(packageName) -> false
            !isInstallableInAppChooser(packageName, flags, className) -> false
            else -> true
        }
    }

    /**
     * Filter if the packages belong to an Archived_APK package
     */
    private fun isArchived(applicationInfo: ApplicationInfo) = applicationInfo.isArchived

    private fun isIncludeProfilePackages(packageName: String) =
        profilePackages.contains(packageName)


    private fun isInstallableToContainerPolicy(packageName: String): Boolean {
        val isInstallableToContainer = installableChecker.isInstallableToContainerPolicy(packageName)
        // Only a rejection is logged, and the checker's result is returned unchanged.
        if (!isInstallableToContainer) {
            history.w(
                tag,
                "isInstallableToContainerPolicy() - return false, packageName[$packageName]"
            )
        }
        return isInstallableToContainer
    }

    /**
     * Some special case packages and packages already installed in the profile are excluded;
     * the rest must be the Play Store, a non-system app, approved by policy,
     * a preloaded app or a default hidden app
     */
    private fun isInstallableInAppChooser(
        packageName: String,
        flags: Int,
        className: String
    ): Boolean {
        // All four exclusions must miss and at least one of the five allowances must hit. Example:
        // a FLAG_SYSTEM app that is not the Play Store, not in AllowPackage, not preloaded and not
        // default-hidden gives false, while the same app listed in AllowPackage gives true.
        // Evaluation short-circuits, so isInstalledInProfile runs and logs only when the first
        // three exclusions missed.
        val isInstallable =
            !isAndroidDialerApp(className = className) &&
                    !isSmartSwitch(packageName = packageName) &&
                    !isChinaMyFilesApp(packageName = packageName) &&
                    !isInstalledInProfile(packageName = packageName) &&
                    (isPlayStore(packageName = packageName) ||
                            isNotSystemApp(flags = flags) ||
                            approvedPolicyApps.contains(packageName) ||
                            isPreloadApp(packageName = packageName) ||
                            isDefaultHiddenApp(packageName = packageName))

        if (!isInstallable) {
            history.w(
                tag,
                "isInstallableIAppChooser() - return false, packageName[$packageName]"
            )
        }
        return isInstallable
    }

    private fun isInstalledInProfile(packageName: String): Boolean {
        val isInstalled = profileInstalledPackage.contains(packageName)
        if (isInstalled) {
            history.w(
                tag,
                "isInstalledInProfile() - return true, packageName[$packageName]"
            )
        }
        return isInstalled
    }

    private fun isPlayStore(packageName: String): Boolean =
        packageName == "com.android.vending"

    private fun isSmartSwitch(packageName: String): Boolean =
        packageName == "com.sec.android.easyMover"

    private fun isPreloadApp(packageName: String): Boolean =
        packagesPolicyHelper.isPreloadApp(packageName)

    private fun isDefaultHiddenApp(packageName: String): Boolean =
        packagesPolicyHelper.isDefaultHiddenPackage(packageName)

    private fun isNotSystemApp(flags: Int): Boolean {
        // This is true only when the FLAG_SYSTEM bit is clear in the flags.
        return (flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0
    }

    private fun isAndroidDialerApp(className: String): Boolean {
        return className == "com.android.dialer.DialtactsActivity"
    }

    /**
     * Checks whether the package is the MyFiles app
     * ("com.sec.android.app.myfiles"), only for china model
     */
    private fun isChinaMyFilesApp(packageName: String): Boolean {
        // On non-China models this is always false, so MyFiles is excluded only on China models.
        return if (deviceUtil.isChinaModel()) packageName == "com.sec.android.app.myfiles" else false
    }

    private fun isInvalidPackage(packageName: String): Boolean {
        val isInvalid = packagesPolicyHelper.isInvalidPackage(packageName)
        if (isInvalid) {
            history.w(
                tag,
                "isInvalidPackage() - return true, packageName[$packageName]"
            )
        }
        return isInvalid
    }
}

/*
 * Filters launcher activities, keeping only those whose package is not already present for the
 * current user and that pass the container policy, the invalid-package check, the app-chooser
 * rules and the archive check. The public isValid splits the activity into package name, activity
 * name and ApplicationInfo, then runs the private overloads in turn. The policy allow-list is read
 * when the filter is built. The profile's launcher packages and installed package names are read
 * lazily on first use. After that they are cached for the filter's lifetime, so later installs or
 * removals are not seen.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.helper.InstallableChecker
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PackagesPolicyHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toCollection
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class OwnerPackageFilter : PackageFilter, KoinComponent {
    private val tag = OwnerPackageFilter::class.java.simpleName

    private val history: History by inject(qualifier = named("launcherHistory"))

    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()

    private val installableChecker: InstallableChecker by inject()

    private val packagesPolicyHelper: PackagesPolicyHelper by inject()

    /**
     * Resolved once, on first access. It keys both the policy lookup and the launcher activity
     * query.
     */
    private val userId: Int by lazy {
        get<UserHandleWrapper>().semGetMyUserId()
    }

    private val deviceUtil: DeviceHelper by inject()

    /**
     * Built during construction, so Koin must already be started. A hash set keeps each
     * per-activity lookup constant-time.
     */
    private val approvedPolicyApps =
        semPersonaManagerWrapper.getSecureFolderPolicy("AllowPackage", userId).toHashSet()

    /**
     * The first access comes from inside the suspending isValid. runBlocking then blocks that
     * thread until the whole activity flow is collected.
     */
    private val profilePackages by lazy {
        runBlocking {
            get<LauncherAppsWrapper>().getActivityListAsFlow(null, userId)
                .map { it.componentName.packageName }
                .toCollection(mutableSetOf())
        }
    }

    /**
     * Like profilePackages, this is a one-time snapshot that is not refreshed.
     */
    private val profileInstalledPackage by lazy {
        get<PackageManagerHelper>().getInstalledPackageNames()
    }

    /**
     * Forwards only to the PackageFilter default and adds no behaviour of its own.
     */
    override fun update(item: Item) {
        super<PackageFilter>.update(item)
    }

    override suspend fun isValid(launcherActivityInfo: LauncherActivityInfo): Boolean {
        val packageName = launcherActivityInfo.componentName.packageName
        val activityName = launcherActivityInfo.name
        val applicationInfo = launcherActivityInfo.applicationInfo
        return isValid(packageName, activityName, applicationInfo)
    }

    private fun isValid(
        packageName: String,
        activityName: String,
        applicationInfo: ApplicationInfo
    ): Boolean {
        val flags = applicationInfo.flags
        // The archive check runs only after every package and activity rule has passed.
        return if (!isValid(packageName, activityName, flags)) {
            false
        } else {
            !isArchived(applicationInfo)
        }
    }

    /**
     * Each check rejects early. The cached set lookup runs first, before the policy helpers are
     * called.
     */
    private fun isValid(packageName: String, activityName: String, flags: Int): Boolean {

        if (isIncludeProfilePackages(packageName)) {
            return false
        }

        if (!isInstallableToContainerPolicy(packageName)) {
            return false
        }

        if (isInvalidPackage(packageName)) {
            return false
        }

        return isInstallableInAppChooser(packageName, activityName, flags)
    }

    private fun isAndroidDialerApp(activityName: String): Boolean {
        // compareTo returning 0 means an exact, case-sensitive match.
        return activityName.compareTo("com.android.dialer.DialtactsActivity") == 0
    }

    private fun isArchived(applicationInfo: ApplicationInfo): Boolean {
        return applicationInfo.isArchived
    }

    private fun isChinaMyFilesApp(packageName: String): Boolean {
        // Outside the model that isChinaModel reports, this package is never excluded by this
        // rule.
        return if (deviceUtil.isChinaModel()) {
            packageName == "com.sec.android.app.myfiles"
        } else {
            false
        }
    }

    private fun isDefaultHiddenApp(packageName: String): Boolean {
        return packagesPolicyHelper.isDefaultHiddenPackage(packageName)
    }

    private fun isIncludeProfilePackages(packageName: String): Boolean {
        return profilePackages.contains(packageName)
    }

    /**
     * The branches are checked in order and the first match wins, so the four exclusions override
     * every admission. For example, a non-system app whose package is installed in the profile
     * returns false, because isInstalledInProfile is checked before isNotSystemApp. A system app
     * is admitted only if it is approved by policy, preloaded, or default-hidden; otherwise it
     * falls through to false.
     */
    private fun isInstallableInAppChooser(pkg: String, activityName: String, flags: Int): Boolean {
        return when {
            isAndroidDialerApp(activityName) -> {
                false
            }

            isSmartSwitch(pkg) -> {
                false
            }

            isChinaMyFilesApp(pkg) -> {
                false
            }

            isInstalledInProfile(pkg) -> {
                false
            }

            isNotSystemApp(flags) -> {
                true
            }

            approvedPolicyApps.contains(pkg) -> {
                true
            }

            isPreloadApp(pkg) -> {
                true
            }

            isDefaultHiddenApp(pkg) -> {
                true
            }

            else -> {
                false
            }
        }
    }

    private fun isInstallableToContainerPolicy(packageName: String): Boolean {
        return installableChecker.isInstallableToContainerPolicy(packageName)
    }

    private fun isInstalledInProfile(packageName: String): Boolean {
        // Logs a warning only when the result is true; the returned value is unchanged.
        return profileInstalledPackage.contains(packageName).also {
            if (it) history.w(tag, "isInstalledInProfile() - return true, packageName[$packageName]")
        }
    }

    private fun isInvalidPackage(packageName: String): Boolean {
        return packagesPolicyHelper.isInvalidPackage(packageName).also {
            if (it) history.w(tag, "isInvalidPackage() - return true, packageName[$packageName]")
        }
    }

    private fun isNotSystemApp(flags: Int): Boolean {
        // For example, flags 0x81 include the FLAG_SYSTEM bit (0x1), so the result is false and
        // the app must pass the later allow-list branches.
        return (flags and ApplicationInfo.FLAG_SYSTEM) == 0
    }

    private fun isPreloadApp(packageName: String): Boolean {
        return packagesPolicyHelper.isPreloadApp(packageName)
    }

    private fun isSmartSwitch(packageName: String): Boolean {
        return packageName.compareTo("com.sec.android.easyMover") == 0
    }

    /**
     * Resolves through GlobalContext, so the inject and get calls above fail if Koin has not been
     * started.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}

/*
 * Builds the list of apps the chooser may offer. It queries launcher activities through
 * SfwPackageManagerWrapper and keys them by package name. It then drops packages that are
 * installed and enabled in the current context's package manager, and keeps those accepted by both
 * InstallableChecker and the local system-app and policy rules. Each survivor is wrapped in
 * InstallableApp. The policy sets are read once, when the object is constructed.
 */
package com.samsung.knox.securefolder.launcher.model

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo

import com.samsung.knox.securefolder.common.util.InstallableChecker
import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class AppChooserPackageHelperImpl : AppChooserPackageHelper, KoinComponent {

    private val sfwPpmWrapper: SfwPpmWrapper by inject()
    private val installableChecker: InstallableChecker by inject()
    private val sfwPackageManager: SfwPackageManagerWrapper by inject()
    private val userId: Int by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    private val packageNames = PackageNames()
    private val preloadPolicyApps = packageNames.defaultPreloadedPackages.toHashSet()
    private val hiddenPolicyApps = packageNames.defaultHiddenPackagesForSecureFolder.toHashSet()
    /**
     * This runs during construction, which forces sfwPpmWrapper and the lazy userId to resolve at
     * that point; later changes to the policy are not seen by this instance.
     */
    private val approvedPolicyApps = sfwPpmWrapper.getSecureFolderPolicy("AllowPackage", userId).toHashSet()

    override fun getPackagesToInstall(): List<AppChooserData> {
        return getInstallableApps(
            getNotInstalledOwnerApps()
        )
    }

    private fun getNotInstalledOwnerApps(): Map<String, ResolveInfo> {
        val appMap = getActivityMapAsOwner().toMutableMap()
        val installedPackages = getInstalledPackageNames()
        // Only the package names of enabled installed apps are removed, so a disabled installed
        // app can still appear in the result.
        removeAllWithKey(appMap, installedPackages)
        return appMap
    }

    private fun getActivityMapAsOwner(): Map<String, ResolveInfo> = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).let { intent ->
            sfwPackageManager.semQueryIntentActivitiesAsUser(
                get<Context>().packageManager,
                intent,
                0,
                0
            )!!.map { Pair(it!!.activityInfo.packageName, it) }.toMap()
        }

    private fun getInstalledPackageNames() = get<Context>().packageManager
        .getInstalledPackages(0)
        .filter { it.applicationInfo.enabled }
        .map { it.packageName }

    /**
     * Keeps entries for which isInstalled returns true and wraps each remaining ResolveInfo in
     * InstallableApp, in the map's iteration order.
     */
    private fun getInstallableApps(activityMap: Map<String, ResolveInfo>) = activityMap.filter {
        isInstalled(it.value)
    }.map {
        InstallableApp(it.value)
    }

    private fun isInstalled(appInfo: ResolveInfo): Boolean =
        with(appInfo.activityInfo.packageName) {
            // Because && short-circuits, the chooser rules run only for packages the container
            // checker already accepts.
            installableChecker.isInstallableInContainer(this) &&
                    isInstallableInAppChooser(appInfo)
        }


    private fun isInstallableInAppChooser(appInfo: ResolveInfo): Boolean {
        if (isInvalidActivityInfo(appInfo)) return false

        if (isAndroidDialerApp(appInfo))
            // The Dialer app is never offered in the chooser.
            return false

        val packageName = appInfo.activityInfo.packageName

        // A non-system app always passes. A system app passes only if its package is in the
        // approved, preloaded or hidden policy set. For example, a system package found in none of
        // the three sets is rejected.
        return (appInfo.activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 ||
                packageName in approvedPolicyApps ||
                packageName in preloadPolicyApps ||
                packageName in hiddenPolicyApps
    }

    private fun isInvalidActivityInfo(appInfo: ResolveInfo) = appInfo.activityInfo == null ||
            appInfo.activityInfo.applicationInfo == null

    private fun isAndroidDialerApp(appInfo: ResolveInfo) =
        appInfo.activityInfo.name == "com.android.dialer.DialtactsActivity"


    /**
     * Removing a key that is absent does nothing, so duplicate names or names without a launcher
     * activity are harmless.
     */
    private fun<K,V> removeAllWithKey(sourceMap: MutableMap<K, V>, removeList: List<K>) = removeList.forEach {
        sourceMap.remove(it)
    }
}

/*
 * Supplies display state and launch intents for two store buttons, one for each package constant
 * in the companion object. The getter methods first load the package's unbadged icon. With no
 * icon, the button is reported disabled. Otherwise enablement comes from a chain of checks: a
 * model gate (Play only), then whether the package is enabled for this user, then whether it has a
 * launcher activity. Collaborators are injected lazily through Koin, and each decision is logged
 * to the history.
 */
package com.samsung.knox.securefolder.launcher.view.appchooser

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StoreButtonManagerImpl : KoinComponent, StoreButtonManager {
    private val tag = javaClass.simpleName
    private val history by inject<History>(named("applicationHistory"))
    private val context by inject<Context>()
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val deviceUtil by inject<DeviceUtil>()
    private val packageManagerHelper by inject<PackageManagerHelper>()

    /**
     * This is resolved on first use and then cached, so every per-user package query in this
     * instance uses the same user id.
     */
    private val userId by lazy { userHandleWrapper.semGetMyUserId() }

    override fun getPlayStoreData(): StoreData {
        // A missing icon short-circuits to StoreData(false, null), so the enablement checks run
        // only when the package was found.
        getStoreIcon(PACKAGE_PLAY_STORE)?.let {
            return StoreData(isPlayStoreEnabled(), it)
        }
        return StoreData(false, null)
    }

    override fun getGalaxyStoreData(): StoreData {
        getStoreIcon(PACKAGE_GALAXY_STORE)?.let {
            return StoreData(isGalaxyStoreEnabled(), it)
        }
        return StoreData(false, null)
    }

    private fun getStoreIcon(packageName: String): Drawable? {
        return try {
            val applicationInfo: ApplicationInfo =
                context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // The unbadged variant returns the icon without a user badge overlay.
            val drawable = applicationInfo.loadUnbadgedIcon(context.packageManager)
            history.i(tag, "getStoreIcon success (${applicationInfo.packageName})")
            drawable
        } catch (e: PackageManager.NameNotFoundException) {
            // Only NameNotFoundException is caught; it is logged and turned into null, which both
            // getters treat as unavailable.
            history.t(e)
            null
        }
    }

    private fun isPlayStoreEnabled(): Boolean {
        if (isNotSupportPlayStore()) {
            return false
        }
        return isPossibleForLaunch(PACKAGE_PLAY_STORE)
    }

    private fun isNotSupportPlayStore(): Boolean {
        // The also block only logs; the value is returned unchanged. True makes isPlayStoreEnabled
        // return false without querying the package.
        return deviceUtil.isChinaModel().also {
            history.i(tag, "isNotSupportPlayStore : $it")
        }
    }


    private fun isGalaxyStoreEnabled(): Boolean {
        return isPossibleForLaunch(PACKAGE_GALAXY_STORE)
    }

    /**
     * A package that is enabled but has no launcher activity still counts as not launchable.
     */
    private fun isPossibleForLaunch(packageName: String): Boolean {
        if (!isPackageEnable(packageName)) {
            return false
        }
        if (!hasLauncherActivity(packageName)) {
            return false
        }
        return true
    }

    private fun isPackageEnable(packageName: String): Boolean {
        return packageManagerHelper.isPackageEnableAsUser(packageName, userId)
            .also { history.i(tag, "isPackageEnable($packageName) : $it") }
    }

    private fun hasLauncherActivity(packageName: String): Boolean {
        return packageManagerHelper.hasLauncherActivity(packageName, userId)
            .also { history.i(tag, "hasLauncherActivity($packageName) : $it") }
    }

    override fun createPlayStoreIntent(): Intent {
        // The package is targeted through a MAIN/LAUNCHER category match rather than a class name,
        // so the system resolves which activity starts.
        return get<Intent>().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            setPackage(PACKAGE_PLAY_STORE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        }
    }

    override fun createGalaxyStoreIntent(): Intent {
        val resolveInfoList: List<ResolveInfo> =
            packageManagerHelper.getLauncherActivities(PACKAGE_GALAXY_STORE, userId)
        // When the user has no launcher activities, this throws IllegalArgumentException, which
        // also protects the [0] access below.
        if (resolveInfoList.isEmpty()) {
            throw IllegalArgumentException("This package hasn't Launcher activities!")
        }

        return createGalaxyStoreIntentWithClassName(resolveInfoList)
    }

    private fun createGalaxyStoreIntentWithClassName(launcherActivities: List<ResolveInfo>): Intent {
        // Only the first launcher activity is used; when there are several, the list order decides
        // which one starts.
        val className = launcherActivities[0].activityInfo.name

        return get<Intent>().apply {
            action = Intent.ACTION_MAIN
            setClassName(PACKAGE_GALAXY_STORE, className)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        }
    }

    companion object {
        private const val PACKAGE_PLAY_STORE = "com.android.vending"
        private const val PACKAGE_GALAXY_STORE = "com.sec.android.app.samsungapps"
    }
}

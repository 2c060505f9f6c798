/*
 * Wraps Android package-manager queries and changes behind the PackageManagerHelper interface,
 * with every collaborator pulled lazily from Koin. Per-user questions mostly go through
 * PackageManagerWrapper's AsUser calls with an explicit userId. Enabling or disabling a component
 * first compares the target userId with the caller's own user and hands other users to
 * CommonCrossProfileCaller. Failures are mostly caught, logged to the application History and
 * turned into a default such as false, null, true or an empty list, while
 * getLaunchIntentForPackage throws NameNotFoundException instead. Icons are turned into byte
 * arrays through IconTransfer, preferring an unbadged icon and falling back to the activity's own
 * icon.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IPackageManager
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.RemoteException

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.getIcon
import com.samsung.knox.securefolder.common.provider.CommonCrossProfileCaller
import com.samsung.knox.securefolder.common.util.PackageVersion
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Every dependency is a Koin inject delegate, so nothing is resolved until first use; the class
 * holds only read-only fields, so its methods need no particular call order.
 */
class PackageManagerHelperImpl : PackageManagerHelper, KoinComponent {
    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val packageManagerWrapper: PackageManagerWrapper by inject()
    /**
     * Only setApplicationEnabledSetting uses this raw binder interface, while enablePackage,
     * getResolveInfoAsUser and isEnabledPackage use context.packageManager rather than the
     * injected packageManager field.
     */
    private val iPackageManager: IPackageManager by inject()
    private val packageManager: PackageManager by inject()
    private val crossProfileCaller: CommonCrossProfileCaller by inject()
    private val packageVersion: PackageVersion by inject()
    private val iconUtil: IconTransfer by inject()
    private val tag = "PackageManagerHelperImpl"

    /**
     * Shared per-user lookup with flags 128 for isOnlyForOwner and isSystemApp(packageName,
     * userId); both callers turn a null result into false.
     */
    private fun getApplicationInfo(packageName: String, userId: Int): ApplicationInfo? {
        return packageManagerWrapper.getApplicationInfoAsUser(
                packageName, 128, userId)
    }

    private fun getIconMask(): Int {
        return 48
    }

    /**
     * Passes the activity's own ApplicationInfo and the getIconMask value to the wrapper; any
     * exception is logged with the package name and becomes null, which makes getByteArrayIcon
     * fall back to the badged icon.
     */
    private fun getUnbadgedIcon(packageManager: PackageManager, activityInfo: ActivityInfo): Drawable? {
        try {
            return packageManagerWrapper.loadUnbadgedItemIcon(
                    packageManager, activityInfo, activityInfo.applicationInfo,
                    true, getIconMask()
            )
        } catch (ex: Exception) {
            history.e(tag, "getUnbadgedIcon() - occur Exception[${ex.message}], packageName[${activityInfo.packageName}]")
        }
        return null
    }

    /**
     * Each of these three reads one boolean key from the app's meta-data bundle and defaults to
     * false when the key is absent, so an app without such entries is not restricted by it.
     */
    private fun isDisableForSubUser(bundle: Bundle): Boolean {
        return bundle.getBoolean("com.samsung.android.multiuser.disable_sub_user", false)
    }

    private fun isDisallowedManagedProfile(bundle: Bundle): Boolean {
        return bundle.getBoolean("com.samsung.android.multiuser.disallowed_managed_profile", false)
    }

    private fun isOnlyForOwner(bundle: Bundle): Boolean {
        return bundle.getBoolean("com.samsung.android.multiuser.install_only_owner", false)
    }

    /**
     * Either flag is enough, so flags with only FLAG_UPDATED_SYSTEM_APP set still give true; the
     * ApplicationInfo and both flags are logged at info level on each call.
     */
    private fun isSystemApp(appInfo: ApplicationInfo): Boolean {
        val isFlagSystem = appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
        val isFlagUpdatedSystemApp = appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0
        history.i(tag, "appInfo=$appInfo, isFlagSystem=$isFlagSystem, isFlagUpdatedSystemApp=$isFlagUpdatedSystemApp")
        return isFlagSystem or isFlagUpdatedSystemApp
    }

    /**
     * A result of zero or one byte is treated as a failed conversion but is only logged, and
     * callers still receive that array unchanged.
     */
    private fun toByteArrayForAppIcon(iconDrawable: Drawable, packageName: String): ByteArray {
        return iconUtil.toByteArrayForAppIcon(iconDrawable).apply {
            if (this.size <= 1) {
                history.e(tag, "getBitmapArray() - bitmap data is error!, packageName[$packageName]")
            }
        }
    }

    /**
     * A package exists here when semGetPackageInfoAsUser with flags 0 returns info whose
     * applicationInfo is non-null; any exception, a missing package included, leaves the result
     * false.
     */
    override fun confirmAppExistenceAsUser(packageName: String, userId: Int): Boolean {
        var isExisted = false
        try {
            isExisted = packageManagerWrapper.semGetPackageInfoAsUser(packageName, 0,
                    userId).applicationInfo != null
        } catch (ex: Exception) {
            history.e(tag, "Exception: ${ex.message}")
        }

        history.d(tag, "confirmAppExistenceAsUser() - packageName[$packageName], isExisted[$isExisted]")

        return isExisted
    }

    /**
     * When userId differs from the calling process's user, the change goes through
     * crossProfileCaller and nothing is done locally; otherwise the component is disabled in the
     * current user with DONT_KILL_APP so the running app is not stopped.
     */
    override fun disableComponent(packageName: String, className: String, userId: Int) {
        val currentUserId = getKoin().get<UserHandleWrapper>().semGetMyUserId()
        history.d(tag, "disableComponent() userId[$userId] currentUserId[$currentUserId]")
        if (userId != currentUserId) {
            history.d(tag, "disableComponent() by crossProfileCaller")
            crossProfileCaller.setComponentEnabledSetting(
                    packageName,
                    className,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    userId
            )
            return
        }

        val componentName = ComponentName(packageName, className)

        try {
            packageManagerWrapper.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP)
        } catch (exception: RemoteException) {
            // RemoteException and SecurityException are swallowed after logging, so the caller
            // cannot tell whether the disable took effect.
            history.e(tag, "Exception : ${exception.message}")
        } catch (exception: SecurityException) {
            history.e(tag, "Exception : ${exception.message}")
        } catch (exception: IllegalArgumentException) {
            // Package may not be installed
            history.v(tag, "component :$className is not installed. ")
        }
    }

    /**
     * Same routing as disableComponent with the enabled state, but the local path catches every
     * Exception, logs it at debug level and prints the stack trace.
     */
    override fun enableComponent(packageName: String, className: String, userId: Int) {
        val currentUserId = getKoin().get<UserHandleWrapper>().semGetMyUserId()
        history.d(tag, "enableComponent() userId[$userId] currentUserId[$currentUserId]")
        if (userId != currentUserId) {
            history.d(tag, "enableComponent() by crossProfileCaller")
            crossProfileCaller.setComponentEnabledSetting(
                    packageName,
                    className,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    userId
            )
            return
        }

        val componentName = ComponentName(packageName, className)

        val result: Int
        try {
            result = PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            packageManagerWrapper.setComponentEnabledSetting(
                    componentName,
                    result,
                    PackageManager.DONT_KILL_APP)
        } catch (e: Exception) {
            history.d(tag, "enableComponent failed. pkg : $packageName component : $componentName ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Acts through context.packageManager on the calling user only: there is no userId parameter
     * and no cross-profile path, and only IllegalArgumentException, as for an unknown package, is
     * caught.
     */
    override fun enablePackage(packageName: String) {
        try {
            context.packageManager.setApplicationEnabledSetting(
                    packageName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    0)
        } catch (ex: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException occurred in enablePackage(): ${ex.message}")
        }
    }

    /**
     * Both the unbadged lookup and the getIcon fallback use the packageManager argument rather
     * than the injected field.
     */
    override fun getByteArrayIcon(packageManager: PackageManager, activityInfo: ActivityInfo): ByteArray {
        var iconDrawable: Drawable? = getUnbadgedIcon(packageManager, activityInfo)

        if (iconDrawable == null) {
            iconDrawable = activityInfo.getIcon(context, packageManager)
        }
        return toByteArrayForAppIcon(iconDrawable, activityInfo.packageName)
    }

    /**
     * Uses the PackageInfoFlags overload with no flags and collapses the result into a set of
     * names; exceptions are not caught here.
     */
    override fun getInstalledPackageNames(): Set<String> {
        return packageManager.getInstalledPackages(
                PackageManager.PackageInfoFlags.of(0))
                .map { packageInfo -> packageInfo.packageName }.toSet()
    }

    /**
     * When PackageManager has no launch intent for the package, a new NameNotFoundException is
     * logged and thrown, so the non-null Intent return type always holds.
     */
    override fun getLaunchIntentForPackage(packageName: String): Intent {
        val packageManager = packageManager

        return packageManager.getLaunchIntentForPackage(packageName)
                ?: throw NameNotFoundException().apply {
                    history.e(tag, "NameNotFoundException : ${this.message}")
                }
    }

    /**
     * Fills a Koin-supplied Intent as a MAIN/LAUNCHER query limited to packageName and asks for
     * matches in userId; SecurityException or IllegalArgumentException yields an empty list, which
     * hasLauncherActivity reads as no launcher activity.
     */
    override fun getLauncherActivities(packageName: String, userId: Int): List<ResolveInfo> {
        val mainIntent = getKoin().get<Intent>().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            setPackage(packageName)
        }

        val launcherActivities = try {
            packageManagerWrapper.semQueryIntentActivitiesAsUser(
                    mainIntent, 0, userId)
        } catch (ex: SecurityException) {
            history.e(tag, "SecurityException : ${ex.message}")
            emptyList()
        } catch (ex: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException : ${ex.message}")
            emptyList()
        }
        history.d(tag, "getLauncherActivities packageName: $packageName activities count : ${launcherActivities.size}")
        return launcherActivities
    }

    /**
     * Targets one explicit component in the calling user; whatever resolveActivity with flags 0
     * returns, null included, is handed back.
     */
    override fun getResolveInfo(packageName: String, className: String): ResolveInfo? {
        val intent: Intent = getKoin().get<Intent>().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            component = ComponentName(packageName, className)
        }
        return packageManagerWrapper.resolveActivity(intent, 0)
    }

    /**
     * Builds the same explicit intent as getResolveInfo but queries it for userId; an empty result
     * is logged and gives null, otherwise only the first entry is returned.
     */
    override fun getResolveInfoAsUser(packageName: String, className: String, userId: Int): ResolveInfo? {
        val intent: Intent = getKoin().get<Intent>().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            component = ComponentName(packageName, className)
        }

        val resolveInfos = context.packageManager.queryIntentActivitiesAsUser(intent, 0, userId)

        if (resolveInfos.isEmpty()) {
            history.e(tag, "getResolveInfoAsUser() - resolveInfos is empty!, packageName[$packageName], component[${intent.component}]")
            return null
        }

        return resolveInfos[0]
    }

    /**
     * The local isEmpty holds the negated emptiness check, so two launcher activities give true
     * and an empty or failed query gives false.
     */
    override fun hasLauncherActivity(packageName: String, userId: Int): Boolean {
        val resolveInfoList = getLauncherActivities(packageName, userId)
        val isEmpty = !resolveInfoList.isEmpty()

        history.d(tag, "hasLauncherActivity : $isEmpty packageName : $packageName")
        return isEmpty
    }

    /**
     * Returns the wrapper's status code unchanged and catches nothing.
     */
    override fun installExistingPackageAsUser(packageName: String, userId: Int): Int {
        val installResult = packageManagerWrapper.installExistingPackageAsUser(
                packageName, userId)
        return installResult
    }

    /**
     * Checks only the calling user through isPackageInstalled, so a missing package gives false.
     */
    override fun isAuthFwInstalled(): Boolean {
        return isPackageInstalled("com.samsung.android.authfw")
    }

    /**
     * Any lookup failure returns true, so an unknown package is reported as enabled; otherwise
     * only DISABLED and DISABLED_USER count as disabled, and DEFAULT, ENABLED and
     * DISABLED_UNTIL_USED all give true.
     */
    override fun isEnabledPackage(packageName: String): Boolean {
        var applicationEnabledSettingState: Int
        try {
            applicationEnabledSettingState = context.packageManager
                    .getApplicationEnabledSetting(packageName)
        } catch (ex: Exception) {
            history.e(tag, "Exception occurred in isEnabledPackage(): ${ex.message}")
            return true
        }
        val isDisabledState = (applicationEnabledSettingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                applicationEnabledSettingState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)
        return !isDisabledState
    }

    /**
     * A null ApplicationInfo gives false; otherwise the FLAG_EXTERNAL_STORAGE bit decides.
     */
    override fun isExternalStorageApp(packageName: String, userId: Int): Boolean {
        val appInfo = packageManagerWrapper.getApplicationInfoAsUser(
                packageName, 128, userId) ?: return false
        return appInfo.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE != 0
    }

    /**
     * Unlike isSystemApp, only FLAG_SYSTEM is tested, so an app with only FLAG_UPDATED_SYSTEM_APP
     * set gives false here; the local isFlagUpdatedSystemApp holds that FLAG_SYSTEM result.
     */
    override fun isFlagSystem(packageName: String): Boolean {
        try {
            val appInfo = packageManagerWrapper.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA)
            val isFlagUpdatedSystemApp = ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0)

            history.i(tag, "applicationInfo=$appInfo, isFlagUpdatedSystemApp=$isFlagUpdatedSystemApp")
            return isFlagUpdatedSystemApp
        } catch (e: NameNotFoundException) {
            history.v(tag, "isFlagSystem() - Package is not installed: $e")
        }

        return false
    }

    /**
     * The three meta-data flags are tried in order install_only_owner, disable_sub_user,
     * disallowed_managed_profile, and the first one set gives true; after that a VR mode string
     * decides, and missing info, meta-data or mode all give false.
     */
    override fun isOnlyForOwner(packageName: String, userId: Int): Boolean {
        val appInfo = getApplicationInfo(packageName, userId) ?: return false
        val metaData = appInfo.metaData ?: return false

        if (isOnlyForOwner(metaData)) {
            return true
        } else if (isDisableForSubUser(metaData)) {
            return true
        } else if (isDisallowedManagedProfile(metaData)) {
            return true
        } else {
            val modes = metaData.getString("com.samsung.android.vr.application.mode", null)
                    ?: return false
            // Reached only when none of the three flags is set, so this package then gives false
            // even with a vr_only or dual mode.
            if (packageName == "com.sec.android.app.sbrowser") {
                return false
            }
            // Only vr_only and dual count; for example a mode string of any other value gives
            // false.
            return if (modes == "vr_only" || modes == "dual") {
                true
            } else {
                false
            }
        }
    }

    /**
     * A null applicationInfo makes the comparison with true fail, so the package counts as enabled
     * only when its info exists and enabled is true; any exception also gives false.
     */
    override fun isPackageEnableAsUser(packageName: String, userId: Int): Boolean {
        try {
            val result = packageManagerWrapper.semGetPackageInfoAsUser(packageName, 0, userId)
                    .applicationInfo?.enabled == true

            history.d(tag, "isPackageEnableAsUser $packageName result : $result")

            return result
        } catch (error: Exception) {
            history.e(tag, "isPackageEnableAsUser $packageName - $error")
            return false
        }
    }

    /**
     * Presence is judged only by whether getPackageInfo with GET_ACTIVITIES throws
     * NameNotFoundException, and the returned info is discarded; other exceptions propagate.
     */
    override fun isPackageInstalled(packageName: String): Boolean {
        try {
            packageManagerWrapper.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: NameNotFoundException) {
            history.v(tag, "isPackageExist: error ${e.message}")
            return false
        }
    }

    /**
     * A null name gives false without a lookup; NameNotFoundException gives false without logging,
     * while any other exception is logged and also gives false.
     */
    override fun isPackageInstalledAsUser(packageName: String?, userId: Int): Boolean {
        if (packageName == null) {
            return false
        }
        var isInstalled = true
        try {
            packageManagerWrapper.semGetPackageInfoAsUser(packageName, 0, userId)
        } catch (exception: NameNotFoundException) {
            isInstalled = false
        } catch (ex: Exception) {
            history.e(tag, "exception occurs. isPackageInstalledAsUser() ${ex.message}")
            isInstalled = false
        }

        return isInstalled
    }

    /**
     * Only NameNotFoundException is mapped to false, logged as a warning; other exceptions
     * propagate.
     */
    override fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean {
        var result: Boolean

        try {
            result = packageManagerWrapper.isPackageSuspendedForUser(packageName, userId)
        } catch (ex: NameNotFoundException) {
            history.w(tag, "isPackageSuspendedForUser() - packageName[$packageName], occurException[${ex.message}]")
            result = false
        }

        return result
    }

    override fun isSamsungPassInstalled(): Boolean {
        return isPackageInstalled("com.samsung.android.samsungpass")
    }

    /**
     * Looks at the calling user's ApplicationInfo and applies the private two-flag check, so
     * updated system apps count too.
     */
    override fun isSystemApp(packageName: String): Boolean {
        try {
            return isSystemApp(packageManagerWrapper.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA))
        } catch (e: NameNotFoundException) {
            history.v(tag, "isSystemApp() - Package is not installed: $e")
        }

        return false
    }

    /**
     * A null result from the per-user lookup returns false before any flag check.
     */
    override fun isSystemApp(packageName: String, userId: Int): Boolean {
        try {
            val appInfo = getApplicationInfo(packageName, userId) ?: return false
            return isSystemApp(appInfo)
        } catch (e: NameNotFoundException) {
            history.v(tag, "isSystemApp() - Package is not installed: $e")
        }

        return false
    }

    /**
     * Reads the signers of the android package, then for each one re-reads the app's signers and
     * returns true on the first contains match; no platform signingInfo gives false, and a missing
     * app package is printed and the loop goes on, ending in false.
     */
    override fun isSystemSignedApp(packageName: String): Boolean {
        val androidPackageInfo = packageManagerWrapper.getPackageInfo("android", PackageManager.GET_SIGNING_CERTIFICATES)
        val systemSigningInfo = androidPackageInfo.signingInfo ?: return false
        val systemSigners = systemSigningInfo.apkContentsSigners
        systemSigners.forEach { signature ->
            try {
                val appSigningInfo = packageManagerWrapper.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                appSigningInfo?.let {
                    val appSigners = it.apkContentsSigners
                    if (appSigners.contains(signature)) {
                        return true
                    }
                }
            } catch (exception: NameNotFoundException) {
                exception.printStackTrace()
            }
        }
        return false
    }

    /**
     * Calls the binder interface directly, passing the given userId and callingPackage through;
     * every exception is logged and swallowed, so the caller gets no sign of failure.
     */
    override fun setApplicationEnabledSetting(packageName: String, newState: Int,
                                              flags: Int, userId: Int, callingPackage: String) {
        try {
            iPackageManager.setApplicationEnabledSetting(
                    packageName, newState, flags, userId, callingPackage)
        } catch (ex: Exception) {
            history.e(tag, "exception occurs. setApplicationEnabledSetting() ${ex.message}")
        }
    }
}

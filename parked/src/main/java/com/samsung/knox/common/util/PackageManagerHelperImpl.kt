/*
 * Wraps Android package-manager lookups and component and package enable changes behind one
 * helper, resolving collaborators from the global Koin container. Most queries catch the package
 * manager's failures, write them to the application history log and return a fallback such as
 * false, null or an empty list. Component enable and disable calls compare the target user with
 * the calling process's user and send cross-user changes through the cross-profile caller. Koin
 * must be started before the first property or method use, since every dependency is fetched on
 * demand.
 */
package com.samsung.knox.common.util

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IPackageManager
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.RemoteException

import com.samsung.android.feature.SemCscFeature
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.ext.getIcon
import com.samsung.knox.common.provider.CommonCrossProfileCaller
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.samsung.FloatingFeatureWrapper

class PackageManagerHelperImpl : KoinComponent, PackageManagerHelper {

    /**
     * Passed as the log tag to every history call in this class.
     */
    private val tag: String = "PackageManagerHelperImpl"
    /**
     * Selects the History bound under this name rather than an unqualified History binding.
     */
    private val historyQualifier = named("applicationHistory")

    /**
     * Resolved on first access from the container returned by getKoin, so creating the helper
     * needs no Koin lookups yet; SYNCHRONIZED lets only one thread run each initializer.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<History>(historyQualifier) }
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<Context>() }
    private val floatingFeatureWrapper: FloatingFeatureWrapper by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {get()}
    private val packageManagerWrapper: PackageManagerWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val iPackageManager: IPackageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val packageManager: PackageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val crossProfileCaller: CommonCrossProfileCaller by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val packageVersion: PackageVersion by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val iconUtil: IconUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    /**
     * Read only by isPackageSuspendedForUser, where its enableDigitalWellbeing flag gates the
     * suspension query.
     */
    private val obneNo: DebugFeature by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * Computed once. The floating-feature value is used unless it equals the stock contacts
     * package, in which case the CSC replacement value is read instead. An empty result falls back
     * to the stock name, so a CSC value of "" still yields "com.android.contacts".
     */
    override val contactsPackageName: String by lazy {
        var contactsString = floatingFeatureWrapper.getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME")
        if ("com.android.contacts".equals(contactsString)) {
            contactsString = SemCscFeature.getInstance().getString("CscFeature_Contact_ReplacePackageAs")
        }
        // Logged before the empty fallback, so the log shows the raw configured value.
        history.d(tag, "getContactsPackageName[" + contactsString + "]")
        when {
            contactsString.isEmpty() -> "com.android.contacts"
            else -> contactsString
        }
    }

    /**
     * Constant handed as the last argument of loadUnbadgedItemIcon in getUnbadgedIcon.
     */
    private val iconMask: Int
        get() = 48

    /**
     * Checks the calling user's install; an uninstalled package gives false instead of throwing.
     */
    override fun isSystemApp(packageName: String): Boolean {
        try {
            return isSystemApp(packageManagerWrapper.getApplicationInfo(packageName, PackageManager.GET_META_DATA))
        } catch (e: PackageManager.NameNotFoundException) {
            history.v(tag, "isSystemApp() - Package is not installed: $e")
            return false
        }
    }

    /**
     * User-scoped variant: a null ApplicationInfo from the wrapper also yields false.
     */
    override fun isSystemApp(packageName: String, userId: Int): Boolean {
        try {
            val appInfo = getApplicationInfo(packageName, userId) ?: return false
            return isSystemApp(appInfo)
        } catch (e: PackageManager.NameNotFoundException) {
            history.v(tag, "isSystemApp() - Package is not installed: $e")
            return false
        }
    }

    /**
     * True when either flag is set, so a system app with an installed update counts. For example,
     * flags holding only FLAG_UPDATED_SYSTEM_APP return true.
     */
    private fun isSystemApp(appInfo: ApplicationInfo): Boolean {
        val isFlagSystem = (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        val isFlagUpdatedSystemApp = (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
        history.i(tag, "appInfo=$appInfo, isFlagSystem=$isFlagSystem, isFlagUpdatedSystemApp=$isFlagUpdatedSystemApp")
        return isFlagSystem or isFlagUpdatedSystemApp
    }

    /**
     * A missing key reads as false.
     */
    private fun isOnlyForOwner(bundle: Bundle): Boolean {
        return bundle.getBoolean("com.samsung.android.multiuser.install_only_owner", false)
    }

    /**
     * The metadata keys are tried in order: install_only_owner, disable_sub_user,
     * disallowed_managed_profile; the first true returns true. Only after that is the VR mode
     * consulted. Metadata is present only because getApplicationInfo asks for GET_META_DATA.
     */
    override fun isOnlyForOwner(packageName: String, userId: Int): Boolean {
        val info = getApplicationInfo(packageName, userId)
        if (info == null) {
            return false
        }
        val metaData = info.metaData
        if (metaData == null) {
            return false
        }
        //for samsung multi-user
        return if (isOnlyForOwner(metaData)) true
        else if (isDisableForSubUser(
                metaData
            )
        ) true
        else if (isDisallowedManagedProfile(metaData)) true
        //for samsung vr mode
        else {
            // With no VR mode key the whole method returns false.
            val vrMode = metaData.getString("com.samsung.android.vr.application.mode", null) ?: return false

            // The browser package is exempt. Otherwise "vr_only" or "dual" gives true and any
            // other value gives false.
            if (packageName.equals("com.sec.android.app.sbrowser")) false
            else vrMode.equals("vr_only") || vrMode.equals("dual")
        }
    }

    /**
     * Query failures inside getLauncherActivities give an empty list, which reports false here.
     */
    override fun hasLauncherActivity(packageName: String, userId: Int): Boolean {
        val isExist = getLauncherActivities(packageName, userId).isNotEmpty()
        history.d(tag, "hasLauncherActivity : $isExist packageName : $packageName")
        return isExist
    }

    /**
     * Any exception yields null, which makes getByteArrayIcon fall back to activityInfo.getIcon.
     */
    private fun getUnbadgedIcon(packageManager: PackageManager, info: ActivityInfo): Drawable? {
        return try {
            packageManagerWrapper.loadUnbadgedItemIcon(
                    packageManager,
                    info,
                    info.applicationInfo,
                    true,
                    iconMask)
        } catch (e: Exception) {
            history.e(tag, "getUnbadgedIcon() - occur Exception[" + e.message + "], packageName[" +
                    info.packageName + "]")
            null
        }
    }

    private fun isDisableForSubUser(bundle: Bundle): Boolean {
        return bundle.getBoolean("com.samsung.android.multiuser.disable_sub_user", false)
    }

    private fun isDisallowedManagedProfile(bundle: Bundle): Boolean {
        return bundle.getBoolean("com.samsung.android.multiuser.disallowed_managed_profile", false)
    }

    /**
     * A result of size 0 or 1 is logged as an error but still returned to the caller unchanged.
     */
    private fun toByteArrayForAppIcon(iconDrawable: Drawable, packageName: String): ByteArray {
        val result = iconUtil.toByteArrayForAppIcon(iconDrawable)
        if (result.size <= 1) {
            history.e(tag, "getBitmapArray() - bitmap data is error!, packageName[$packageName]")
        }
        return result
    }

    /**
     * Reports true only when the lookup succeeds and carries an ApplicationInfo; any exception
     * leaves false.
     */
    override fun confirmAppExistenceAsUser(packageName: String, userId: Int): Boolean {
        var isExisted = false
        try {
            val packageInfo = packageManagerWrapper.semGetPackageInfoAsUser(packageName, 0, userId)
            if (packageInfo.applicationInfo != null) {
                isExisted = true
            }
        } catch (e: Exception) {
            history.e(tag, "Exception: " + e.message)
        }

        history.d(tag, "confirmAppExistenceAsUser() - packageName[$packageName], isExisted[$isExisted]")
        return isExisted
    }

    /**
     * Targets other than the calling user go to crossProfileCaller with no local exception
     * handling. The local path passes DONT_KILL_APP so the running app is not stopped. An
     * IllegalArgumentException is treated as an uninstalled component and logged only at verbose
     * level.
     */
    override fun disableComponent(packageName: String, className: String, userId: Int) {
        val currentUserId = get<UserHandleWrapper>().semGetMyUserId()
        history.d(tag, "disableComponent() userId[$userId] currentUserId[$currentUserId]")
        if (userId != currentUserId) {
            history.d(tag, "disableComponent() by crossProfileCaller")
            crossProfileCaller.setComponentEnabledSetting(
                packageName, className,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, userId )
        } else {
            try {
                packageManagerWrapper.setComponentEnabledSetting(
                    ComponentName(packageName, className),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP)
            } catch (e: RemoteException) {
                history.e(tag, "Exception : ${e.message}")
            } catch (e: SecurityException) {
                history.e(tag, "Exception : ${e.message}")
            } catch (e: IllegalArgumentException) {
                // The component is not installed.
                history.v(tag, "component :$className is not installed. ")
            }
        }
    }

    /**
     * Same routing as disableComponent, but the local path catches every Exception and prints its
     * stack trace.
     */
    override fun enableComponent(packageName: String, className: String, userId: Int) {
        val currentUserId = get<UserHandleWrapper>().semGetMyUserId()
        history.d(tag, "enableComponent() userId[$userId] currentUserId[$currentUserId]")
        if (userId != currentUserId) {
            history.d(tag, "enableComponent() by crossProfileCaller")
            crossProfileCaller.setComponentEnabledSetting(
                packageName, className,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, userId)
        } else {
            val componentName = ComponentName(packageName, className)
            try {
                packageManagerWrapper.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP)
            } catch (e: Exception) {
                history.d(tag, "enableComponent failed. pkg : $packageName component : $componentName ${e.message}")
                e.printStackTrace()
            }
        }
    }

    override fun enablePackage(packageName: String) {
        try {
            // State 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED and flags 0 adds no
            // options. Only IllegalArgumentException, raised for an unknown package, is caught.
            context.packageManager.setApplicationEnabledSetting(packageName, 1, 0)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException occurred in enablePackage(): ${e.message}")
        }
    }

    /**
     * Prefers the unbadged icon; when that is null the activity's own icon is loaded, and either
     * drawable is then serialized.
     */
    override fun getByteArrayIcon(packageManager: PackageManager, activityInfo: ActivityInfo): ByteArray {
        return (getUnbadgedIcon(packageManager, activityInfo) ?: activityInfo.getIcon(context, packageManager))
                .let { toByteArrayForAppIcon(it, activityInfo.packageName) }
    }

    /**
     * PackageInfoFlags.of needs API 33 or higher. Mapping to a Set drops any repeated names.
     */
    override fun getInstalledPackageNames(): Set<String> {
        val installedPackages = packageManager.getInstalledPackages(
            PackageManager.PackageInfoFlags.of(0L))
        return installedPackages.map { it.packageName }.toSet()
    }

    /**
     * Backs every get() and lazy lookup in this class; GlobalContext.get() throws
     * IllegalStateException if Koin has not been started.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * GET_META_DATA is requested so isOnlyForOwner can read metaData. A null result means not
     * found for that user.
     */
    private fun getApplicationInfo(pkg: String, userId: Int): ApplicationInfo? {
        return packageManagerWrapper.getApplicationInfoAsUser(pkg, PackageManager.GET_META_DATA, userId)
    }

    /**
     * A missing launch intent becomes a NameNotFoundException, logged in also before it is thrown.
     * It carries no message, so the log shows null.
     */
    override fun getLaunchIntentForPackage(packageName: String): Intent {
        return packageManager.getLaunchIntentForPackage(packageName) ?: throw PackageManager.NameNotFoundException().also {
                history.e(tag, "NameNotFoundException : ${it.message}")
            }
    }

    /**
     * Matches MAIN/LAUNCHER activities restricted to the package for the given user.
     * SecurityException and IllegalArgumentException leave the empty list; other exceptions
     * propagate.
     */
    override fun getLauncherActivities(packageName: String, userId: Int): List<ResolveInfo> {
        var activities = listOf<ResolveInfo>()
        val intent = Intent()
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(packageName)
        try {
            activities = packageManagerWrapper.semQueryIntentActivitiesAsUser(intent, 0, userId)
        } catch (e: SecurityException) {
            history.e(tag, "SecurityException : ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException : ${e.message}")
        }
        history.d(tag, "getLauncherActivities packageName: $packageName activities count : ${activities.size}")
        return activities
    }

    /**
     * The explicit component narrows resolution to that one class for the calling user. The method
     * returns null when nothing resolves.
     */
    override fun getResolveInfo(packageName: String, className: String): ResolveInfo? {
        val mainIntent = get<Intent>()
        mainIntent.action = Intent.ACTION_MAIN
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.component = ComponentName(packageName, className)
        return packageManagerWrapper.resolveActivity(mainIntent, 0)
    }

    /**
     * Takes the first match of the per-user query, or null when the list is empty. It queries
     * through context.packageManager rather than the wrapper.
     */
    override fun getResolveInfoAsUser(packageName: String, className: String, userId: Int): ResolveInfo? {
        val mainIntent = get<Intent>()
        mainIntent.action = Intent.ACTION_MAIN
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.component = ComponentName(packageName, className)
        val resolveInfoList = context.packageManager.semQueryIntentActivitiesAsUser(mainIntent, 0, userId)
        return if (resolveInfoList.isEmpty()) {
            null
        } else resolveInfoList[0]
    }

    /**
     * The install result code is returned unchanged.
     */
    override fun installExistingPackageAsUser(packageName: String, userId: Int): Int {
        return packageManagerWrapper.installExistingPackageAsUser(packageName, userId)
    }

    override fun isAuthFwInstalled(): Boolean {
        return isPackageInstalled("com.samsung.android.authfw")
    }

    /**
     * A failed lookup counts as enabled. States 2 and 3 are COMPONENT_ENABLED_STATE_DISABLED and
     * DISABLED_USER. For example, state 0 (DEFAULT) or 1 returns true, while 3 returns false.
     */
    override fun isEnabledPackage(packageName: String): Boolean {
        var state = 0
        try {
            state = context.packageManager.getApplicationEnabledSetting(packageName)
        } catch (e: Exception) {
            history.e(tag, "Exception occurred in isEnabledPackage(): ${e.message}")
            return true
        }
        return state != 2 && state != 3
    }

    /**
     * Unlike isSystemApp, a null ApplicationInfo here comes only from the wrapper's return value,
     * and it yields false.
     */
    override fun isExternalStorageApp(packageName: String, userId: Int): Boolean {
        val info = packageManagerWrapper.getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, userId)
        return if (info == null) {
            false
        } else (info.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0
    }

    /**
     * Tests only FLAG_SYSTEM, so an updated system app counts only if that flag is also set.
     */
    override fun isFlagSystem(packageName: String): Boolean {
        try {
            val applicationInfo = packageManagerWrapper.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val flagSystem = applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM
            val isFlagSystem = flagSystem != 0
            history.i(tag, "applicationInfo=$applicationInfo, isFlagUpdatedSystemApp=$isFlagSystem")
            return isFlagSystem
        } catch (e: PackageManager.NameNotFoundException) {
            history.v(tag, "isFlagSystem() - Package is not installed: $e")
            return false
        }
    }

    /**
     * False when the package has no ApplicationInfo, is disabled for that user, or any exception
     * occurs.
     */
    override fun isPackageEnableAsUser(packageName: String, userId: Int): Boolean {
        return try {
            val applicationInfo = packageManagerWrapper.semGetPackageInfoAsUser(packageName, 0, userId).applicationInfo
            val result = applicationInfo != null && applicationInfo.enabled
            history.d(tag, "isPackageEnableAsUser $packageName result : $result")
            result
        } catch (e: Exception) {
            history.e(tag, "isPackageEnableAsUser $packageName - $e")
            false
        }
    }

    /**
     * The returned PackageInfo is ignored; success alone means installed. Only
     * NameNotFoundException is caught.
     */
    override fun isPackageInstalled(packageName: String): Boolean {
        return try {
            packageManagerWrapper.getPackageInfo(packageName, 1)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            history.v(tag, "isPackageExist: error ${e.message}")
            false
        }
    }

    /**
     * A null name returns false without querying. Not-found is silent, while other exceptions are
     * logged and also give false.
     */
    override fun isPackageInstalledAsUser(packageName: String?, userId: Int): Boolean {
        if (packageName == null) return false
        return try {
            packageManagerWrapper.semGetPackageInfoAsUser(packageName, 0, userId)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        } catch (ex: Exception) {
            history.e(tag, "exception occurs. isPackageInstalledAsUser() ${ex.message}")
            false
        }
    }

    /**
     * With the Digital Wellbeing debug flag off the answer is always false and no query runs.
     */
    override fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean {
        return if (!obneNo.enableDigitalWellbeing) {
            history.i(tag, "DebugFeature.enableDigitalWellbeing() is Disabled return false")
            false
        } else try {
            packageManagerWrapper.isPackageSuspendedForUser(packageName, userId)
        } catch (e: PackageManager.NameNotFoundException) {
            history.w(tag, "isPackageSuspendedForUser() - packageName[" + packageName + "]," +
                            " occurException[" + e.message + "]")
            false
        }
    }

    override fun isSamsungPassInstalled(): Boolean {
        return isPackageInstalled("com.samsung.android.samsungpass")
    }

    /**
     * Platform signers come from the "android" package; without signing info the result is false.
     */
    override fun isSystemSignedApp(packageName: String): Boolean {
        val deviceSigningInfo = packageManagerWrapper.getPackageInfo("android",
            PackageManager.GET_SIGNING_CERTIFICATES).signingInfo ?: return false

        val deviceSigningCerts = deviceSigningInfo.apkContentsSigners

        // The app's signers are fetched again on each platform certificate, and the first match
        // returns true. A missing app prints a trace on every pass and ends in false.
        deviceSigningCerts.forEach { deviceSigningCert ->
            try {
                val appSigningInfo = packageManagerWrapper.getPackageInfo(packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                if (appSigningInfo != null) {
                    val appDigests = appSigningInfo.apkContentsSigners
                    if (appDigests.contains(deviceSigningCert))
                        return true
                }
            } catch (e : PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Calls the IPackageManager binder directly with an explicit user and calling package; any
     * exception is logged and swallowed.
     */
    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int, userId: Int, callingPackage: String) {
        try {
            iPackageManager.setApplicationEnabledSetting(packageName, newState, flags, userId, callingPackage)
        } catch (e: Exception) {
            history.e(tag, "exception occurs. setApplicationEnabledSetting() ${e.message}")
        }
    }
}

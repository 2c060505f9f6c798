/*
 * Answers package and component questions for the current user or a given user, and turns apps or
 * components on and off. Per-user work goes through an IPackageManager resolved from Koin inside
 * each method, or through the injected SfwPmWrapper; current-user work uses the context's
 * PackageManager or an injected PackageManager. Many methods catch exceptions, log them to the
 * history and fall back to a default (false, null, an empty string or list, or true in
 * isEnabledPackage). A caller therefore often cannot tell a missing package from a failed call.
 * Koin must be started before any injected property or method is first used.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.IPackageManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.RemoteException
import com.samsung.android.feature.SemCscFeature
import com.samsung.knox.securefolder.common.wrapper.android.FloatingFeatureWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageManagerHelperImpl : KoinComponent, PackageManagerHelper {
    /**
     * Computed on first read and then cached. If the floating feature has no value, the default
     * contacts package is used. If the floating feature names the default package, the CSC feature
     * value replaces it. Any other floating feature name is kept, and the CSC feature is not read.
     * For example, floating feature "com.android.contacts" with an empty CSC value logs an empty
     * name but returns "com.android.contacts".
     */
    override val contactsPackageName by lazy {
        val contactsPackageName = floatingFeatureWrapper.getString("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME") ?: return@lazy "com.android.contacts"
        val replaced = when (contactsPackageName == "com.android.contacts") {
            true -> SemCscFeature.getInstance().getString("CscFeature_Contact_ReplacePackageAs")
            else -> contactsPackageName
        }
        history.d(TAG, "getContactsPackageName[${replaced}]")
        return@lazy when {
            replaced.isEmpty() -> "com.android.contacts"
            else -> replaced
        }
    }

    @Suppress("PrivatePropertyName")
    private val TAG = javaClass.simpleName
    /**
     * Receives every log line in this class; the named qualifier selects the application-level
     * History instance.
     */
    val history: History by inject(qualifier = named("applicationHistory"))
    val context: Context by inject()
    val sfwPmWrapper: SfwPmWrapper by inject()
    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject()
    private val sfwPackageManagerWrapper: SfwPackageManagerWrapper by inject()

    /**
     * Reports false when the package has no application info for that user or when any lookup
     * throws. A failure is therefore logged but looks the same to the caller as a disabled app.
     */
    override fun isPackageEnableAsUser(packageName: String, userId: Int): Boolean {
        var isPackageEnable = false
        try {
            val iPm: IPackageManager by inject()
            val info = iPm.getPackageInfo(packageName, 0, userId)
            isPackageEnable = info.applicationInfo?.enabled ?: false
            history.d(TAG, "isPackageEnableAsUser $packageName result : $isPackageEnable")
        } catch (e: Exception) {
            history.e(TAG, "isPackageEnableAsUser $packageName - $e")
        }
        return isPackageEnable
    }

    /**
     * Reports true if the app's meta-data has either multiuser flag set. Otherwise it reports true
     * when the VR mode is "vr_only" or "dual". Missing application info, missing meta-data or a
     * missing VR string all give false. Exceptions from the wrapper call are not caught here.
     */
    override fun isOnlyForOwner(packageName: String, userId: Int): Boolean {
        val ai = sfwPmWrapper.getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, userId)
            ?: return false

        val metaData = ai.metaData ?: return false
        if (metaData.getBoolean("com.samsung.android.multiuser.install_only_owner", false)) {
            //check for multiuser api
            return true
        }
        if (metaData.getBoolean("com.samsung.android.multiuser.disable_sub_user", false)) {
            //check for meta-data dedicated disable sub user
            return true
        }
        //check for vr only meta-data
        val vrString = metaData.getString("com.samsung.android.vr.application.mode", null)
            ?: return false
        // This exclusion runs only after the two multiuser flags are checked. So this browser
        // still returns true if it sets install_only_owner, but false for any VR mode.
        if (packageName == "com.sec.android.app.sbrowser") {
            return false
        }
        return vrString == "vr_only" || vrString == "dual"
    }

    /**
     * DONT_KILL_APP asks the platform to leave the app's process running while the component
     * changes state. Any failure is logged and its stack trace printed, and the caller gets no
     * signal.
     */
    override fun enableComponent(packageName: String, className: String, userId: Int) {
        val component = ComponentName(packageName, className)
        try {
            val iPm: IPackageManager by inject()
            iPm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP, userId)
        } catch (e: Exception) {
            history.d(TAG, "enableComponent failed. pkg : $packageName component : $component ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Only RemoteException, SecurityException and IllegalArgumentException are handled. Any other
     * exception reaches the caller, unlike enableComponent, which catches all of them.
     */
    override fun disableComponent(pkgName: String, className: String, userId: Int) {
        val component = ComponentName(pkgName, className)
        try {
            val iPm: IPackageManager by inject()
            iPm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP, userId)
        } catch (e: RemoteException) {
            history.e(TAG, "Exception : ${e.message}")
        } catch (e: SecurityException) {
            history.e(TAG, "Exception : ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(TAG, "component :$className is not installed. ")
        }
    }

    /**
     * Reports true only when both the package info and its applicationInfo are non-null. A thrown
     * lookup is logged and gives false.
     */
    override fun confirmAppExistenceAsUser(packageName: String, userId: Int): Boolean {
        var isExisted = false
        try {
            val iPm: IPackageManager by inject()
            val appInfo = iPm.getPackageInfo(packageName, 0, userId)?.applicationInfo
            if (appInfo != null) {
                isExisted = true
            }
        } catch (e: Exception) {
            history.e(TAG, "Exception: ${e.message}")
        }
        history.d(TAG, "confirmAppExistenceAsUser() - packageName[$packageName], isExisted[$isExisted]")
        return isExisted
    }

    @Suppress("DEPRECATION")
    override fun isSystemApp(packageName: String): Boolean {
        return try {
            val packageInfo = context.packageManager.getApplicationInfo(packageName,
                PackageManager.GET_META_DATA)
            isSystemApp(packageInfo)
        } catch (exception: PackageManager.NameNotFoundException) {
            history.e(TAG, "Package is not installed: $exception")
            false
        }
    }

    /**
     * The return inside the try leaves with false when the wrapper yields no application info for
     * that user.
     */
    override fun isSystemApp(packageName: String, userId: Int): Boolean {
        return try {
            val ai = sfwPmWrapper.getApplicationInfoAsUser(packageName,
                PackageManager.GET_META_DATA, userId) ?: return false
            isSystemApp(ai)
        } catch (exception: PackageManager.NameNotFoundException) {
            history.e(TAG, "Package is not installed: $exception")
            false
        }
    }

    /**
     * Updated system apps also count. For example, flags that contain only FLAG_UPDATED_SYSTEM_APP
     * give a non-zero mask and so true.
     */
    private fun isSystemApp(appInfo: ApplicationInfo): Boolean {
        return (appInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
    }

    /**
     * Reports true when the package shares at least one signing certificate with the platform
     * package "android". Exceptions from reading the platform package are not caught.
     */
    @Suppress("DEPRECATION")
    override fun isSystemSignedApp(packageName: String): Boolean {
        val androidSignList = context.packageManager.getPackageInfo("android",
            PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners.toHashSet()
        // The target package is looked up again for each platform signer. If it is not installed,
        // each pass prints a stack trace and the method ends with false.
        for (signature in androidSignList) {
            try {
                val packageSignList = context.packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.apkContentsSigners.toHashSet()
                if (packageSignList.contains(signature)) {
                    return true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Any exception, including one from a null or unknown name, is logged and gives false.
     */
    override fun isPackageInstalledAsUser(packageName: String?, userId: Int): Boolean {
        try {
            val iPm: IPackageManager by inject()
            val appInfo = iPm.getPackageInfo(packageName, 0, userId)
            return appInfo != null
        } catch (e: Exception) {
            history.e(TAG, "exception occurs. isPackageInstalledAsUser() ${e.message}")
        }
        return false
    }

    /**
     * A failed install is only logged, so the caller cannot tell whether the package now exists
     * for that user.
     */
    override fun installExistingPackageAsUser(packageName: String, userId: Int) {
        try {
            sfwPmWrapper.installExistingPackageAsUser(packageName, userId)
        } catch (exception: Exception) {
            history.e(TAG, "installExistingPackageAsUser Exception: ${exception.message}")
        }
    }

    /**
     * A package that is not found is traced to the history and yields an empty string instead of a
     * version.
     */
    override fun getVersion(packageName: String): String {
        val packageManager: PackageManager by inject()
        val pInfo: PackageInfo = try {
            packageManager.getPackageInfo(packageName, 0)
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            history.t(nameNotFoundException)
            return ""
        }
        return pInfo.versionName
    }

    /**
     * Both checks look only at the current user, through isPackageInstalled.
     */
    override fun isSamsungPassInstalled() = isPackageInstalled("com.samsung.android.samsungpass")

    override fun isAuthFwInstalled() = isPackageInstalled("com.samsung.android.authfw")

    /**
     * Starts from true and flips only on NameNotFoundException. Other exceptions from the lookup
     * are not caught here.
     */
    override fun isPackageInstalled(packageName: String): Boolean {
        val packageManager: PackageManager by inject()
        var isExist = true
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            history.e(TAG, "isPackageExist: error ${e.message}")
            isExist = false
        }
        return isExist
    }

    /**
     * A null package info fails on the applicationInfo access and ends in the same catch. So null
     * covers not installed, a null result and any other error.
     */
    override fun getApplicationInfoAsPackageUser(packageName: String, userId: Int): ApplicationInfo? {
        try {
            val iPm: IPackageManager by inject()
            val packageInfo = iPm.getPackageInfo(packageName, 0, userId)
            return packageInfo.applicationInfo
        } catch (e: Exception) {
            history.e(TAG, "exception occurs. getApplicationInfoAsPackageUser() ${e.message}")
        }
        return null
    }

    /**
     * All arguments are passed to the platform unchanged. A rejected call is only logged.
     */
    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int, userId: Int, callingPackage: String) {
        try {
            val iPm: IPackageManager by inject()
            iPm.setApplicationEnabledSetting(packageName, newState, flags, userId, callingPackage)
        } catch (e: Exception) {
            history.e(TAG, "exception occurs. setApplicationEnabledSetting() ${e.message}")
        }
    }

    /**
     * The Intent comes from Koin and is given an explicit component plus MAIN and LAUNCHER, so
     * only that one class can match. The result is null when the platform resolves nothing.
     */
    override fun getResolveInfo(packageName: String, className: String): ResolveInfo? {
        val intent = get<Intent>().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            component = ComponentName(packageName, className)
        }
        return context.packageManager.resolveActivity(intent, 0)
    }

    /**
     * Only DISABLED and DISABLED_USER count as off. DEFAULT, ENABLED and any other state count as
     * on. An exception, such as an unknown package, is also reported as enabled.
     */
    override fun isEnabledPackage(packageName: String): Boolean {
        return try {
            context.packageManager.getApplicationEnabledSetting(packageName).run {
                this != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        && this != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
            }
        } catch (exception: Exception) {
            history.e(TAG, "Exception occurred in isEnabledPackage(): ${exception.message}")
            true
        }
    }

    /**
     * Passes flags 0, so unlike enableComponent it does not ask the platform to keep the app's
     * process alive. Only IllegalArgumentException is caught.
     */
    override fun enablePackage(packageName: String) {
        try {
            context.packageManager.setApplicationEnabledSetting(packageName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0)
        } catch (exception: IllegalArgumentException) {
            history.e(TAG, "IllegalArgumentException occurred in enablePackage(): ${exception.message}")
        }
    }

    /**
     * Errors inside the query give an empty list, so they show up here as false.
     */
    override fun hasLauncherActivity(packageName: String, userId: Int): Boolean {
        return getLauncherActivities(packageName, userId).isNotEmpty().also {
            history.d(TAG, "hasLauncherActivity : $it packageName : $packageName")
        }
    }

    /**
     * The intent is limited to one package, so the result lists that package's MAIN/LAUNCHER
     * activities for the given user. A SecurityException or IllegalArgumentException leaves the
     * empty list, which is logged with a count of 0.
     */
    override fun getLauncherActivities(packageName: String, userId: Int): List<ResolveInfo> {
        var resolves = listOf<ResolveInfo>()
        val intent = Intent()
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setPackage(packageName)
        try {
            val iPm = context.packageManager
            resolves = sfwPackageManagerWrapper.semQueryIntentActivitiesAsUser(iPm, intent, 0, userId)
        } catch (e: SecurityException) {
            history.e(TAG, "SecurityException : ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(TAG, "IllegalArgumentException : ${e.message}")
        }

        history.d(TAG, "getLauncherActivities packageName: $packageName activities count : ${resolves.size}")
        return resolves
    }
}

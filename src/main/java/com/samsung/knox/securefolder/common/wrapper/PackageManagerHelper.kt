/*
 * Declares package and component lookups and changes behind one interface, many taking a userId so
 * a given user's packages can be checked; most package names are nullable, so implementations must
 * handle a null name.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo

interface PackageManagerHelper {
    fun isPackageInstalled(packageName: String?): Boolean
    fun isPackageInstalledAsUser(packageName: String?, userId: Int): Boolean
    fun isAuthFwInstalled(): Boolean
    fun isSamsungPassInstalled(): Boolean
    fun isSystemApp(packageName: String?): Boolean
    fun isSystemSignedApp(packageName: String?): Boolean
    fun isEnabledPackage(packageName: String?): Boolean
    fun isOnlyForOwner(packageName: String?, userId: Int): Boolean
    fun enablePackage(packageName: String?)
    fun confirmAppExistenceAsUser(packageName: String?, userId: Int): Boolean
    fun enableComponent(packageName: String?, className: String?, userId: Int)
    fun disableComponent(pkgName: String?, className: String?, userId: Int)
    /**
     * May return null; callers must check before use.
     */
    fun getResolveInfo(packageName: String?, className: String?): ResolveInfo?
    fun getLauncherActivities(packageName: String?, userId: Int): List<ResolveInfo>
    fun hasLauncherActivity(packageName: String?, userId: Int): Boolean
    fun isSystemApp(packageName: String?, userId: Int): Boolean
    fun isPackageEnableAsUser(packageName: String?, userId: Int): Boolean
    /**
     * Takes a non-null package name, unlike most methods here, plus a new state, flags and a
     * calling package that may be null.
     */
    fun setApplicationEnabledSetting(
        packageName: String, newState: Int, flags: Int, userId: Int,
        callingPackage: String?
    )

    fun getVersion(packageName: String): String
    fun getContactsPackageName(): String?
    fun installExistingPackageAsUser(packageName: String?, userId: Int)
    /**
     * Result is nullable and must be checked.
     */
    fun getApplicationInfoAsPackageUser(packageName: String?, userId: Int): ApplicationInfo?
}

/*
 * Declares the package manager queries and actions this module depends on. They cover launcher
 * activities and launch intents, enabled and suspended state, component enabling, install and
 * system-app checks, and installed-package listings. Many come in a plain form and a form that
 * also takes a user id, so callers can aim a call at one user profile.
 */
package com.samsung.knox.common.util

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

interface PackageManagerHelper {

    fun getContactsPackageName(): String

    fun hasLauncherActivity(packageName: String, userId: Int): Boolean
    fun getLauncherActivities(packageName: String, userId: Int): List<ResolveInfo>
    /**
     * Nullable, so callers must handle a package that yields no launch intent.
     */
    fun getLaunchIntentForPackage(packageName: String): Intent?
    fun getByteArrayIcon(packageManager: PackageManager, activityInfo: ActivityInfo): ByteArray

    fun isPackageEnableAsUser(packageName: String, userId: Int): Boolean
    fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean
    /**
     * newState and flags are plain ints, and callingPackage names the package the change is made
     * on behalf of.
     */
    fun setApplicationEnabledSetting(
        packageName: String,
        newState: Int,
        flags: Int,
        userId: Int,
        callingPackage: String
    )
    /**
     * Resolves one named activity class within a package for the given user, and may return null.
     */
    fun getResolveInfoAsUser(packageName: String, className: String, userId: Int): ResolveInfo?
    fun getResolveInfo(packageName: String, className: String): ResolveInfo?
    fun disableComponent(packageName: String, className: String, userId: Int)
    fun enableComponent(packageName: String, className: String, userId: Int)

    fun isPackageInstalled(packageName: String): Boolean
    fun isSystemApp(packageName: String): Boolean
    /**
     * Same check as the overload above, but for the given user.
     */
    fun isSystemApp(packageName: String, userId: Int): Boolean
    fun isFlagSystem(packageName: String): Boolean
    fun isOnlyForOwner(packageName: String, userId: Int): Boolean

    fun isPackageInstalledAsUser(packageName: String, userId: Int): Boolean
    fun isEnabledPackage(packageName: String): Boolean

    fun confirmAppExistenceAsUser(packageName: String, userId: Int): Boolean
    fun enablePackage(packageName: String)

    fun isSamsungPassInstalled(): Boolean
    fun isAuthFwInstalled(): Boolean
    /**
     * Returned as a set, so each package name appears once.
     */
    fun getInstalledPackageNames(): Set<String>

    fun isExternalStorageApp(packageName: String, userId: Int): Boolean

    fun isSystemSignedApp(packageName: String): Boolean
    /**
     * The result is an int status rather than a boolean.
     */
    fun installExistingPackageAsUser(packageName: String, userId: Int): Int
}

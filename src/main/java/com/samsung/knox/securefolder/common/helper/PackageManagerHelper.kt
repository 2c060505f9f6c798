/*
 * Declares package-manager queries and changes, most of them taking a package name and many taking
 * a user id to target one user. It also covers component and enabled-state changes and icon,
 * intent and launcher-activity lookups.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

interface PackageManagerHelper {
    /**
     * InstallableCheckerImpl calls this with secureFolderId and refuses installation when it
     * returns true.
     */
    fun isExternalStorageApp(packageName: String, userId: Int): Boolean
    /**
     * InstallableCheckerImpl passes secureFolderId for backups and mainUserId otherwise, and
     * refuses installation when this returns true.
     */
    fun isOnlyForOwner(packageName: String, userId: Int): Boolean
    fun getInstalledPackageNames(): Set<String>
    fun isFlagSystem(packageName: String): Boolean
    fun isPackageInstalled(packageName: String): Boolean
    fun isPackageInstalledAsUser(packageName: String?, userId: Int): Boolean
    fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean
    fun isSystemApp(packageName: String): Boolean
    fun isSystemApp(packageName: String, userId: Int): Boolean
    /**
     * The result is nullable, so callers must handle a missing package or class.
     */
    fun getResolveInfo(packageName: String, className: String): ResolveInfo?
    fun isAuthFwInstalled(): Boolean
    fun isSamsungPassInstalled(): Boolean
    fun isSystemSignedApp(packageName: String): Boolean
    fun installExistingPackageAsUser(packageName: String, userId: Int): Int
    fun confirmAppExistenceAsUser(packageName: String, userId: Int): Boolean
    fun enableComponent(packageName: String, className: String, userId: Int)
    fun disableComponent(packageName: String, className: String, userId: Int)
    fun setApplicationEnabledSetting(
        packageName: String,
        newState: Int,
        flags: Int,
        userId: Int,
        callingPackage: String
    )

    fun isPackageEnableAsUser(packageName: String, userId: Int): Boolean
    fun isEnabledPackage(packageName: String): Boolean
    fun enablePackage(packageName: String)
    /**
     * Takes the PackageManager to use as an argument and returns the icon as a byte array.
     */
    fun getByteArrayIcon(packageManager: PackageManager, activityInfo: ActivityInfo): ByteArray
    fun getLaunchIntentForPackage(packageName: String): Intent?
    fun getResolveInfoAsUser(packageName: String, className: String, userId: Int): ResolveInfo?
    fun getLauncherActivities(packageName: String, userId: Int): List<ResolveInfo>
    fun hasLauncherActivity(packageName: String, userId: Int): Boolean
}

/*
 * Declares package-manager operations: looking up application and package info, resolving and
 * querying intents, and enabling or disabling components and apps. It also covers cross-profile
 * intent filters and installing or deleting packages. Many operations have per-user variants that
 * take a userId.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.RemoteException

interface PackageManagerWrapper {
    /**
     * Declared to throw NameNotFoundException for an unknown package, unlike the AsUser variant
     * below, whose result is nullable.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo
    fun getApplicationInfoAsUser(packageName: String, flags: Int, userId: Int): ApplicationInfo?
    fun getPackageArchiveInfo(archiveFilePath: String, flags: Int): PackageInfo?
    fun loadUnbadgedItemIcon(packageManager: PackageManager, packageItemInfo: PackageItemInfo, applicationinfo: ApplicationInfo, forIconContainer: Boolean, mode: Int): Drawable?
    fun addCrossProfileIntentFilter(filter: IntentFilter, sourceUserId: Int, targetUserId: Int, flags: Int)
    /**
     * Pairs with addCrossProfileIntentFilter but takes only the source user id.
     */
    fun clearCrossProfileIntentFilters(sourceUserId: Int)
    fun getPackageInfo(packageName: String, flags: Int): PackageInfo
    /**
     * Declared to throw RemoteException, so callers must handle a failed call to the system
     * service.
     */
    @Throws(RemoteException::class)
    fun getInstalledApplications(userId: Int): List<ApplicationInfo>
    /**
     * The result is nullable, so callers must handle a package that has no installing package
     * name.
     */
    fun getInstallingPackageName(packageName: String): String?
    fun resolveActivityAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo?
    fun queryBroadcastReceiversAsUser(intent: Intent, flags: Int, userId: Int): List<ResolveInfo>?
    fun queryIntentActivitiesAsUser(intent: Intent, flags: Int, userId: Int): List<ResolveInfo>?
    fun resolveActivity(intent: Intent, flags: Int): ResolveInfo?
    fun semQueryIntentActivitiesAsUser(intent: Intent, flags: Int, userId: Int): List<ResolveInfo>
    /**
     * newState takes a PackageManager component enabled-state value, which
     * getComponentEnabledSetting reads back.
     */
    fun setComponentEnabledSetting(componentName: ComponentName, newState: Int, flags: Int)
    fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int)
    fun semGetPackageInfoAsUser(packageName: String, flags: Int, userId: Int): PackageInfo
    fun getPackageUidAsUser(packageName: String, userHandle: Int): Int
    fun deletePackageAsUser(packageName: String, flags: Int, userId: Int)
    fun getApplicationEnabledSetting(packageName: String): Int
    /**
     * Declared to throw NameNotFoundException, so an unknown package surfaces as an exception
     * rather than as false.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean
    fun installExistingPackageAsUser(packageName: String?, userId: Int): Int
    fun canResolveIntentAsUser(intent: Intent?, userId: Int): Boolean
    fun getUpdateOwnerPackageName(packageName: String): String
    fun getComponentEnabledSetting(componentName: ComponentName): Int
}

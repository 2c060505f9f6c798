/*
 * Declares a contract for reading and changing app and component state through the platform
 * package manager, so callers can depend on this interface rather than on PackageManager itself.
 * Methods ending in AsUser, or taking a userId, act on the given user, while the rest take no user
 * argument. Nullability differs between similar calls, so callers must check each return type
 * rather than assume one rule.
 */
package com.samsung.knox.common.wrapper.android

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

/**
 * Wraps PackageManager calls, including user-scoped variants; flags arguments take PackageManager
 * flag bits.
 */
interface PackageManagerWrapper {

    /**
     * Filters added for a source user are the ones that clearCrossProfileIntentFilters targets
     * through the same sourceUserId.
     */
    fun addCrossProfileIntentFilter(
        filter: IntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
        flags: Int
    )

    fun clearCrossProfileIntentFilters(sourceUserId: Int)

    /**
     * newState takes PackageManager COMPONENT_ENABLED_STATE_* values.
     */
    fun setApplicationEnabledSetting(packageName: String?, newState: Int, flags: Int)

    fun getApplicationEnabledSetting(packageName: String?): Int

    fun setComponentEnabledSetting(componentName: ComponentName?, newState: Int, flags: Int)

    /**
     * Returns one of the COMPONENT_ENABLED_STATE_* values.
     */
    fun getComponentEnabledSetting(componentName: ComponentName?): Int

    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo(packageName: String?, flags: Int): ApplicationInfo

    /**
     * Unlike getApplicationInfo, the result is nullable, so a null check is the only failure
     * signal this signature gives.
     */
    fun getApplicationInfoAsUser(packageName: String, flags: Int, userId: Int): ApplicationInfo?

    /**
     * RemoteException signals a failed call into the package service.
     */
    @Throws(RemoteException::class)
    fun getInstalledApplications(userId: Int): List<ApplicationInfo>

    /**
     * The return type is non-null and no exception is declared, unlike semGetPackageInfoAsUser,
     * whose result is nullable.
     */
    fun getPackageInfo(packageName: String?, flags: Int): PackageInfo

    fun getPackageArchiveInfo(archiveFilePath: String?, flags: Int): PackageInfo

    fun deletePackageAsUser(packageName: String?, flags: Int, userId: Int)

    fun installExistingPackageAsUser(packageName: String?, userId: Int): Int

    fun getUpdateOwnerPackageName(packageName: String?): String?

    fun semGetPackageInfoAsUser(packageName: String?, flags: Int, userId: Int): PackageInfo?

    fun loadUnbadgedItemIcon(
        packageManager: PackageManager?,
        packageItemInfo: PackageItemInfo?,
        applicationinfo: ApplicationInfo?,
        forIconContainer: Boolean,
        mode: Int
    ): Drawable?

    fun resolveActivity(intent: Intent?, flags: Int): ResolveInfo

    fun resolveActivityAsUser(intent: Intent?, flags: Int, userId: Int): ResolveInfo

    /**
     * Unlike queryIntentActivitiesAsUser, the elements of this list are non-null.
     */
    fun queryBroadcastReceiversAsUser(intent: Intent?, flags: Int, userId: Int): List<ResolveInfo>

    /**
     * Elements are nullable; callers must skip null entries.
     */
    fun queryIntentActivitiesAsUser(intent: Intent?, flags: Int, userId: Int): List<ResolveInfo?>

    /**
     * Takes no flags, unlike the query methods beside it, and gives only a yes or no answer.
     */
    fun canResolveIntentAsUser(intent: Intent?, userId: Int): Boolean

    /**
     * userHandle is passed as an Int, like the userId arguments elsewhere.
     */
    fun getPackageUidAsUser(packageName: String?, userHandle: Int): Int

    fun getInstallingPackageName(packageName: String?): String?

    @Throws(PackageManager.NameNotFoundException::class)
    fun isPackageSuspendedForUser(packageName: String?, userId: Int): Boolean

    /**
     * Also nullable elements, unlike queryBroadcastReceiversAsUser.
     */
    fun semQueryIntentActivitiesAsUser(intent: Intent?, flags: Int, userId: Int): List<ResolveInfo?>

}

/*
 * Declares package-manager operations that take an explicit user id. They cover resolving intents,
 * listing and inspecting applications, loading icons, managing cross-profile intent filters and
 * deleting packages. Nullable returns mark lookups that may find nothing, and two members declare
 * the checked exceptions they can throw.
 */
package com.samsung.knox.common.reflection.android.pm

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.ParceledListSlice
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.RemoteException

interface RefPackageManagerWrapper {

    fun clearCrossProfileIntentFilters(sourceUserId: Int)
    fun addCrossProfileIntentFilter(
        filter: IntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
        flags: Int
    )

    /**
     * The return type is a non-null list, so an implementation must return an empty list when
     * nothing matches; only the intent may be null.
     */
    fun refQueryAsUser(methodName: String, intent: Intent?, flags: Int, userId: Int): List<ResolveInfo>

    /**
     * Java callers must handle RemoteException, and the result comes as a ParceledListSlice rather
     * than a plain list.
     */
    @Throws(RemoteException::class)
    fun getInstalledApplicationsFromIPackageManager(userId: Int): ParceledListSlice<ApplicationInfo>

    fun resolveActivityAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo?

    fun getPackageUidAsUser(packageName: String, userHandle: Int):  Int

    @Throws(PackageManager.NameNotFoundException::class)
    fun isPackageSuspendedForUser(packageName: String, userId: Int):  Boolean

    /**
     * Only packageItemInfo is nullable; applicationinfo is required even when an item is supplied.
     */
    fun loadUnbadgedItemIcon(
        packageManager: PackageManager,
        packageItemInfo: PackageItemInfo?, applicationinfo: ApplicationInfo, forIconContainer: Boolean,
        mode: Int
    ): Drawable?

    fun getApplicationInfoAsUser(
        packageName: String,
        flags: Int,
        userId: Int
    ): ApplicationInfo?

    fun deletePackageAsUser(packageName: String, flags: Int, userId: Int)
}

/*
 * Declares package-manager operations that take an explicit user id, a source and target user
 * pair, or an icon mode. This lets callers act on other users or profiles instead of only the
 * calling one. Callers depend only on this interface; how each call reaches the system is left to
 * implementations. Nullable returns let lookups report a missing application or activity without
 * throwing.
 */
package com.samsung.knox.securefolder.common.reflection.android.pm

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
    fun addCrossProfileIntentFilter(
        filter: IntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
        flags: Int
    )

    fun clearCrossProfileIntentFilters(sourceUserId: Int)

    /**
     * Returns null rather than throwing when no ApplicationInfo is produced.
     */
    fun getApplicationInfoAsUser(packageName: String, flags: Int, userId: Int): ApplicationInfo?

    fun getPackageUidAsUser(packageName: String, userHandle: Int): Int

    /**
     * A null result means no activity was resolved for the intent.
     */
    fun resolveActivityAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo?

    fun refQueryAsUser(methodName: String, intent: Intent, flags: Int, userId: Int): List<ResolveInfo>

    fun loadUnbadgedItemIcon(
        packageManager: PackageManager,
        packageItemInfo: PackageItemInfo,
        applicationinfo: ApplicationInfo,
        forIconContainer: Boolean,
        mode: Int
    ): Drawable
    @Throws(RemoteException::class)
    fun getInstalledApplicationsFromIPackageManager(userId: Int): ParceledListSlice<ApplicationInfo>

    /**
     * Declares NameNotFoundException for Java callers.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean

    fun deletePackageAsUser(packageName: String, flags: Int, userId: Int)
}

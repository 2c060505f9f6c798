/*
 * Package-manager operations that each take an explicit user id. They resolve a package uid or
 * ApplicationInfo, install an existing package, report whether a package sits on external storage,
 * add or clear cross-profile intent filters between two users, and delete packages.
 * getApplicationInfoAsUser is the only nullable lookup.
 */
package com.samsung.knox.common.util.knox

import android.content.IntentFilter
import android.content.pm.ApplicationInfo

interface SfwPackageManageHelper {
    fun getPackageUidAsUser(
        packageName: String,
        userId: Int
    ): Int

    fun getApplicationInfoAsUser(
        packageName: String,
        flags: Int,
        userId: Int
    ): ApplicationInfo?

    fun installExistingPackageAsUser(
        packageName: String,
        userId: Int
    ): Int

    fun isExternalStorageApp(
        packageName: String,
        userId: Int
    ): Boolean

    fun addCrossProfileIntentFilter(
        filter: IntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
        flags: Int
    )

    fun clearCrossProfileIntentFilters(
        userId: Int
    )

    fun deletePackageAsUser(
        packageName: String,
        flags: Int,
        userId: Int
    )
}

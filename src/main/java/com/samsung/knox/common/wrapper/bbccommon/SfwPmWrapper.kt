package com.samsung.knox.common.wrapper.bbccommon

import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.res.Resources

/**
 * Package manager calls that act on a given user id rather than on the calling user.
 */
interface SfwPmWrapper {
    fun addCrossProfileIntentFilter(filter: IntentFilter, sourceUserId: Int, targetUserId: Int, flags: Int)
    fun clearCrossProfileIntentFilters(userId: Int)
    fun deletePackageAsUser(packageName: String, flag: Int, userId: Int)
    /**
     * May return null; the implementation passes through whatever the framework wrapper returns.
     */
    fun getApplicationInfoAsUser(packageName: String, userId: Int, flag: Int): ApplicationInfo?
    fun getPackageUidAsUser(packageName: String, userId: Int):Int
    fun getResourcesForApplicationAsUser(packageName: String, userId: Int): Resources?
    fun installExistingPackageAsUser(packageName: String, userId: Int): Int
}

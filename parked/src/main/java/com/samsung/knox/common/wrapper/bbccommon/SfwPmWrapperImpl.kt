/*
 * Carries out per-user package manager calls by forwarding them to the static PmWrapper. Most
 * methods pass context.packageManager, read from the Koin-injected Context on each call, while
 * getApplicationInfoAsUser passes the Context itself. Results come back unchanged, nullable ones
 * included. The class keeps no state beyond the lazily resolved Context.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import com.samsung.android.securefolder.fwwrapper.PmWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwPmWrapperImpl : SfwPmWrapper, KoinComponent {

    /**
     * Resolved from Koin on first use, so a Context binding must exist before any method runs.
     */
    private val context by inject<Context>()

    override fun addCrossProfileIntentFilter(
        filter: IntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
        flags: Int
    ) {
        PmWrapper.addCrossProfileIntentFilter(
            context.packageManager,
            filter,
            sourceUserId,
            targetUserId,
            flags
        )
    }

    override fun clearCrossProfileIntentFilters(userId: Int) {
        PmWrapper.clearCrossProfileIntentFilters(context.packageManager, userId)
    }

    override fun deletePackageAsUser(packageName: String, flag: Int, userId: Int) {
        // The null goes into the delegate's third parameter, between packageName and flag.
        PmWrapper.deletePackageAsUser(context.packageManager, packageName, null, flag, userId)
    }

    override fun getApplicationInfoAsUser(packageName: String, userId: Int, flag: Int): ApplicationInfo? {
        return PmWrapper.getApplicationInfoAsUser(context, packageName, userId, flag)
    }

    override fun getPackageUidAsUser(packageName: String, userId: Int):Int {
        return PmWrapper.getPackageUidAsUser(context.packageManager, packageName, userId)
    }

    override fun getResourcesForApplicationAsUser(packageName: String, userId: Int): Resources? {
        return PmWrapper.getResourcesForApplicationAsUser(context.packageManager, packageName, userId)
    }

    override fun installExistingPackageAsUser(packageName: String, userId: Int): Int {
        return PmWrapper.installExistingPackageAsUser(context.packageManager, packageName, userId)
    }

}

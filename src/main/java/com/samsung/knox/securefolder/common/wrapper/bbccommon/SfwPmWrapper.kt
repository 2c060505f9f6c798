/*
 * Wraps platform PackageManager calls that act on a given user id, reaching the manager through a
 * Context injected by Koin. The lookups for install, resources and application info catch
 * NameNotFoundException, log it to the injected provisioning history, and return a fallback value.
 * The other calls pass through unchanged and let any exception propagate. isExternalStorageApp is
 * built on getApplicationInfoAsUser, so it inherits that method's null-on-missing behaviour.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SfwPmWrapper : KoinComponent {
    private val tag: String = javaClass.simpleName
    private val context: Context by inject()
    /**
     * Bound by the "provisioningHistory" qualifier, and only the catch branches in this class
     * write to it.
     */
    private val history: History by inject(named("provisioningHistory"))

    /**
     * The result mixes the platform's own return code with -2 for a package that is not found.
     */
    fun installExistingPackageAsUser(packageName: String, userId: Int): Int {
        return try {
            context.packageManager.installExistingPackageAsUser(packageName, userId)
        } catch (e: PackageManager.NameNotFoundException) {
            history.i(tag, "PmWrapper.installExistingPackageAsUser($packageName, $userId) NameNotFoundException.")
            -2
        }
    }

    /**
     * Nothing is caught here, and null is passed as the observer, so the caller gets no completion
     * callback.
     */
    fun deletePackageAsUser(packageName: String, flags: Int, userId: Int) {
        context.packageManager.deletePackageAsUser(packageName, null, flags, userId)
    }

    fun getResourcesForApplicationAsUser(packageName: String, userId: Int): Resources? {
        return try {
            context.packageManager.getResourcesForApplicationAsUser(packageName, userId)
        } catch (e: PackageManager.NameNotFoundException) {
            history.i(tag, "PmWrapper.getResourcesForApplicationAsUser($packageName, $userId) NameNotFoundException.")
            null
        }
    }

    /**
     * Returns null instead of throwing, which lets callers chain it with the elvis operator, as
     * isExternalStorageApp does.
     */
    fun getApplicationInfoAsUser(packageName: String, flags: Int, userId: Int): ApplicationInfo? {
        return try {
            context.packageManager.getApplicationInfoAsUser(packageName, flags, userId)
        } catch (e: PackageManager.NameNotFoundException) {
            history.i(tag, "PmWrapper.getApplicationInfoAsUser($packageName, $flags, $userId) NameNotFoundException.")
            null
        }
    }

    fun addCrossProfileIntentFilter(filter: IntentFilter, sourceUserId: Int, targetUserId: Int, flags: Int) {
        context.packageManager.addCrossProfileIntentFilter(
                filter, sourceUserId, targetUserId, flags)
    }

    fun clearCrossProfileIntentFilters(sourceUserId: Int) {
        context.packageManager.clearCrossProfileIntentFilters(sourceUserId)
    }

    /**
     * Unlike the other lookups, this one lets NameNotFoundException reach the caller, and the
     * annotation declares that for Java callers.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageUidAsUser(packageName: String, userHandle: Int): Int = context.packageManager.getPackageUidAsUser(packageName, userHandle)

    fun getInstalledPackagesAsUser(flags: Int, userId: Int): List<PackageInfo> = context.packageManager.getInstalledPackagesAsUser(flags, userId)

    fun isExternalStorageApp(packageName: String, userId: Int): Boolean {
        // For example, a package that is missing for that user comes back as null here, and the
        // method returns false after the miss has been logged.
        val applicationInfo = getApplicationInfoAsUser(packageName, PackageManager.GET_META_DATA, userId) ?: return false
        // This is true only when the FLAG_EXTERNAL_STORAGE bit is set in the application flags.
        return (applicationInfo.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0
    }
}

/*
 * Sends package queries and changes to one of three backends: the Koin-injected PackageManager for
 * calls about the caller's own user, the injected reflection helper for hidden cross-user and
 * cross-profile calls, and the binder package manager from AppGlobals for installing an existing
 * package for another user. Beyond the two lazily injected dependencies it keeps no state, so its
 * methods may be called in any order.
 */
package com.samsung.knox.common.wrapper.android

import android.app.AppGlobals
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.InstallSourceInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.RemoteException
import com.samsung.knox.common.reflection.android.pm.RefPackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PackageManagerWrapperImpl : PackageManagerWrapper, KoinComponent {

    companion object {
        const val INSTALL_FULL_APP = 0x00004000
        const val INSTALL_ALL_WHITELIST_RESTRICTED_PERMISSIONS = 0x00400000
    }

    /**
     * Both dependencies resolve from Koin on first access, so a missing binding fails at the first
     * call that uses it rather than at construction.
     */
    private val packageManager: PackageManager by inject()
    private val refPackageManagerWrapper: RefPackageManagerWrapper by inject()
    /**
     * Recomputed on each read: 0x00004000 or 0x00400000 gives 0x00404000, and only
     * installExistingPackageAsUser uses it.
     */
    private val defaultInstallFlag: Int
        get() = INSTALL_FULL_APP or INSTALL_ALL_WHITELIST_RESTRICTED_PERMISSIONS

    /**
     * Throws NameNotFoundException for an unknown package, and the installer and update-owner
     * getters built on it let that exception reach the caller.
     */
    private fun getInstallSourceInfo(
        packageName: String
    ): InstallSourceInfo = packageManager.getInstallSourceInfo(packageName)

    override fun addCrossProfileIntentFilter(
        filter: IntentFilter,
        sourceUserId: Int,
        targetUserId: Int,
        flags: Int
    ) = refPackageManagerWrapper.addCrossProfileIntentFilter(
        filter, sourceUserId, targetUserId, flags
    )

    /**
     * A null intent returns false before any lookup. Otherwise the intent counts as resolvable
     * when resolving it for that user with flags 0 finds an activity.
     */
    override fun canResolveIntentAsUser(intent: Intent?, userId: Int): Boolean {
        return intent != null && refPackageManagerWrapper.resolveActivityAsUser(intent, 0, userId) != null
    }

    override fun clearCrossProfileIntentFilters(sourceUserId: Int) =
        refPackageManagerWrapper.clearCrossProfileIntentFilters(sourceUserId)

    override fun deletePackageAsUser(packageName: String, flags: Int, userId: Int) =
        refPackageManagerWrapper.deletePackageAsUser(packageName, flags, userId)

    @Suppress("deprecation")
    override fun getApplicationEnabledSetting(packageName: String): Int =
        packageManager.getApplicationEnabledSetting(packageName)

    /**
     * The Int flags are widened with toLong, as in the other Flags.of calls here. For example,
     * 0x80 becomes 128L, and a negative Int sign-extends into the upper 32 bits.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo =
        packageManager.getApplicationInfo(
            packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong())
        )

    /**
     * Unlike getApplicationInfo, an unknown package gives null here, while any other exception
     * still propagates.
     */
    override fun getApplicationInfoAsUser(
        packageName: String, flags: Int, userId: Int
    ): ApplicationInfo? = try {
        refPackageManagerWrapper.getApplicationInfoAsUser(packageName, flags, userId)
    } catch (_: PackageManager.NameNotFoundException) {
        null
    }

    override fun getComponentEnabledSetting(componentName: ComponentName): Int =
        packageManager.getComponentEnabledSetting(componentName)

    @Throws(RemoteException::class)
    override fun getInstalledApplications(userId: Int): List<ApplicationInfo> =
        refPackageManagerWrapper.getInstalledApplicationsFromIPackageManager(userId).list

    /**
     * An installer recorded as null comes back as an empty string.
     */
    override fun getInstallingPackageName(
        packageName: String
    ): String = getInstallSourceInfo(packageName).installingPackageName.orEmpty()

    override fun getPackageArchiveInfo(archiveFilePath: String, flags: Int): PackageInfo? =
        packageManager.getPackageArchiveInfo(archiveFilePath, PackageManager.PackageInfoFlags.of(flags.toLong()))

    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo =
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))

    override fun getPackageUidAsUser(packageName: String, userHandle: Int): Int =
        refPackageManagerWrapper.getPackageUidAsUser(packageName, userHandle)

    override fun getUpdateOwnerPackageName(
        packageName: String
    ): String = getInstallSourceInfo(packageName).updateOwnerPackageName.orEmpty()

    /**
     * Uses the AppGlobals binder package manager rather than the injected one, passing
     * defaultInstallFlag, install reason 4 and null as the last argument. The Int it returns is
     * handed back unchanged.
     */
    @Suppress("deprecation")
    override fun installExistingPackageAsUser(packageName: String, userId: Int): Int =
        AppGlobals.getPackageManager().installExistingPackageAsUser(
            packageName,
            userId,
            defaultInstallFlag,
            4, // install reason
            null
        )

    @Throws(PackageManager.NameNotFoundException::class)
    override fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean =
        refPackageManagerWrapper.isPackageSuspendedForUser(packageName, userId)

    /**
     * The packageManager parameter shadows the injected field, so the instance supplied by the
     * caller is the one passed to the helper.
     */
    override fun loadUnbadgedItemIcon(
        packageManager: PackageManager,
        packageItemInfo: PackageItemInfo,
        applicationinfo: ApplicationInfo,
        forIconContainer: Boolean,
        mode: Int
    ): Drawable? = refPackageManagerWrapper.loadUnbadgedItemIcon(
        packageManager, packageItemInfo, applicationinfo, forIconContainer, mode
    )

    /**
     * Both query methods share one helper and differ only in the method-name string they pass.
     */
    override fun queryBroadcastReceiversAsUser(
        intent: Intent, flags: Int, userId: Int
    ): List<ResolveInfo> = refPackageManagerWrapper.refQueryAsUser(
        "queryBroadcastReceiversAsUser", intent, flags, userId
    )

    override fun queryIntentActivitiesAsUser(
        intent: Intent, flags: Int, userId: Int
    ): List<ResolveInfo> = refPackageManagerWrapper.refQueryAsUser(
        "queryIntentActivitiesAsUser", intent, flags, userId
    )

    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? =
        packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))

    override fun resolveActivityAsUser(
        intent: Intent, flags: Int, userId: Int
    ): ResolveInfo? = refPackageManagerWrapper.resolveActivityAsUser(intent, flags, userId)

    /**
     * The sem-prefixed calls go straight to the injected PackageManager's user-scoped methods,
     * with flags passed as a plain Int.
     */
    override fun semGetPackageInfoAsUser(
        packageName: String, flags: Int, userId: Int
    ): PackageInfo = packageManager.semGetPackageInfoAsUser(packageName, flags, userId)

    override fun semQueryIntentActivitiesAsUser(
        intent: Intent, flags: Int, userId: Int
    ): List<ResolveInfo> = packageManager.semQueryIntentActivitiesAsUser(intent, flags, userId)

    @Suppress("deprecation")
    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) =
        packageManager.setApplicationEnabledSetting(packageName, newState, flags)

    override fun setComponentEnabledSetting(componentName: ComponentName, newState: Int, flags: Int) =
        packageManager.setComponentEnabledSetting(componentName, newState, flags)
}

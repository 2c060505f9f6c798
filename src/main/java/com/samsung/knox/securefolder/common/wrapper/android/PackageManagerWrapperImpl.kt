/*
 * Routes package-manager queries and changes to one of three backends: the injected PackageManager
 * for calls on the current user, the injected RefPackageManagerWrapper for per-user and hidden
 * calls that take a user id, and AppGlobals.getPackageManager() for installing an existing package
 * into another user. Both injected fields are resolved lazily through Koin on first use, so a Koin
 * module must provide them before any method runs. Methods that take a plain Int flag and call the
 * public API wrap it in the typed flag classes via toLong. A few methods turn failures into
 * defaults: an unknown package gives null from getApplicationInfoAsUser, and a missing installer
 * or update owner gives an empty string.
 */
package com.samsung.knox.securefolder.common.wrapper.android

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
import com.samsung.knox.securefolder.common.reflection.android.pm.RefPackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PackageManagerWrapperImpl : PackageManagerWrapper, KoinComponent {

    companion object {
        /**
         * Each constant is a single bit (2^14 and 2^22), so or-ing them in defaultInstallFlag
         * gives their sum, 4210688, with no overlap.
         */
        const val INSTALL_FULL_APP = 16384
        const val INSTALL_ALL_WHITELIST_RESTRICTED_PERMISSIONS = 4194304
    }

    /**
     * Serves the calls that act on the current user; resolved by Koin on first access.
     */
    private val packageManager: PackageManager by inject()

    /**
     * Serves the calls that take a user id or reach hidden platform methods.
     */
    private val refPackageManagerWrapper: RefPackageManagerWrapper by inject()

    private val defaultInstallFlag: Int
        get() = INSTALL_FULL_APP or INSTALL_ALL_WHITELIST_RESTRICTED_PERMISSIONS

    /**
     * The platform call throws NameNotFoundException for an unknown package, and neither caller
     * below catches it, so it reaches their callers.
     */
    private fun getInstallSourceInfo(pkgName: String): InstallSourceInfo =
        packageManager.getInstallSourceInfo(pkgName)

    override fun addCrossProfileIntentFilter(filter: IntentFilter, sourceUserId: Int, targetUserId: Int, flags: Int) {
        refPackageManagerWrapper.addCrossProfileIntentFilter(filter, sourceUserId, targetUserId, flags)
    }

    /**
     * A null intent short-circuits to false without a lookup; otherwise the intent is resolved
     * with flags 0 in the given user, and true means some activity matched.
     */
    override fun canResolveIntentAsUser(intent: Intent?, userId: Int): Boolean {
        return null != intent
                && null != refPackageManagerWrapper.resolveActivityAsUser(intent, 0, userId)
    }

    override fun clearCrossProfileIntentFilters(sourceUserId: Int) {
        refPackageManagerWrapper.clearCrossProfileIntentFilters(sourceUserId)
    }

    override fun deletePackageAsUser(packageName: String, flags: Int, userId: Int) {
        refPackageManagerWrapper.deletePackageAsUser(packageName, flags, userId)
    }

    @Suppress("DEPRECATION")
    override fun getApplicationEnabledSetting(packageName: String): Int {
        return packageManager.getApplicationEnabledSetting(packageName)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        return packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    }

    /**
     * Only NameNotFoundException is mapped to null; any other exception from the delegate still
     * propagates.
     */
    override fun getApplicationInfoAsUser(packageName: String, flags: Int, userId: Int): ApplicationInfo? {
        return try {
            refPackageManagerWrapper.getApplicationInfoAsUser(packageName, flags, userId)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    @Suppress("DEPRECATION")
    override fun getComponentEnabledSetting(componentName: ComponentName): Int {
        return packageManager.getComponentEnabledSetting(componentName)
    }

    @Throws(RemoteException::class)
    override fun getInstalledApplications(userId: Int): List<ApplicationInfo> {
        // Unwraps the list from the delegate's result; a RemoteException from the service
        // propagates as declared.
        return refPackageManagerWrapper.getInstalledApplicationsFromIPackageManager(userId).list
    }

    override fun getInstallingPackageName(packageName: String): String {
        // A null installer is replaced by an empty string, so callers test for "" and never see
        // null.
        return getInstallSourceInfo(packageName).installingPackageName?: ""
    }

    override fun getPackageArchiveInfo(archiveFilePath: String, flags: Int): PackageInfo? {
        return packageManager.getPackageArchiveInfo(archiveFilePath, PackageManager.PackageInfoFlags.of(flags.toLong()))
    }

    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        return packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    }

    override fun getPackageUidAsUser(packageName: String, userHandle: Int): Int {
        return refPackageManagerWrapper.getPackageUidAsUser(packageName, userHandle)
    }

    /**
     * Same null-to-empty mapping as getInstallingPackageName, applied to the update owner.
     */
    override fun getUpdateOwnerPackageName(packageName: String): String {
        return getInstallSourceInfo(packageName).updateOwnerPackageName?: ""
    }

    /**
     * Calls the system package service directly rather than the injected PackageManager, passing
     * defaultInstallFlag, INSTALL_REASON_USER and null for the last argument, and returns the
     * service's status code unchanged.
     */
    override fun installExistingPackageAsUser(packageName: String?, userId: Int): Int {
        return AppGlobals.getPackageManager().installExistingPackageAsUser(
            packageName, userId, defaultInstallFlag, PackageManager.INSTALL_REASON_USER, null
        )
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean {
        return refPackageManagerWrapper.isPackageSuspendedForUser(packageName, userId)
    }

    override fun loadUnbadgedItemIcon(
        packageManager: PackageManager,
        packageItemInfo: PackageItemInfo,
        applicationinfo: ApplicationInfo,
        forIconContainer: Boolean,
        mode: Int
    ): Drawable? {
        return refPackageManagerWrapper.loadUnbadgedItemIcon(
            packageManager, packageItemInfo, applicationinfo, forIconContainer, mode)
    }

    /**
     * Both query methods share one reflective helper, which is chosen by this method name string;
     * the string must match the platform method exactly.
     */
    override fun queryBroadcastReceiversAsUser(intent: Intent, flags: Int, userId: Int): List<ResolveInfo>? {
        return refPackageManagerWrapper.refQueryAsUser("queryBroadcastReceiversAsUser", intent, flags, userId)
    }

    override fun queryIntentActivitiesAsUser(intent: Intent, flags: Int, userId: Int): List<ResolveInfo>? {
        return refPackageManagerWrapper.refQueryAsUser("queryIntentActivitiesAsUser", intent, flags, userId)
    }

    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? {
        return packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
    }

    override fun resolveActivityAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo? {
        return refPackageManagerWrapper.resolveActivityAsUser(intent, flags, userId)
    }

    /**
     * Unlike getPackageInfo, this passes the raw Int flags and a user id without wrapping them in
     * PackageInfoFlags.
     */
    override fun semGetPackageInfoAsUser(packageName: String, flags: Int, userId: Int): PackageInfo {
        return packageManager.getPackageInfoAsUser(packageName, flags, userId)
    }

    override fun semQueryIntentActivitiesAsUser(intent: Intent, flags: Int, userId: Int): List<ResolveInfo> {
        return packageManager.queryIntentActivitiesAsUser(intent, flags, userId)
    }

    @Suppress("DEPRECATION")
    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) {
        packageManager.setApplicationEnabledSetting(packageName, newState, flags)
    }

    @Suppress("DEPRECATION")
    override fun setComponentEnabledSetting(componentName: ComponentName, newState: Int, flags: Int) {
        packageManager.setComponentEnabledSetting(componentName, newState, flags)
    }

}

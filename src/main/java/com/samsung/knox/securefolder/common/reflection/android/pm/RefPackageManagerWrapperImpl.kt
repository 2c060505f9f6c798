/*
 * Calls hidden PackageManager and IPackageManager methods through reflection on manager instances
 * that Koin injects. Each operation pairs a private Inner function with a public override. The
 * Inner function looks up the declared method by name and exact parameter types, makes it
 * accessible and invokes it. The override calls it and catches the four reflection exceptions,
 * printing their stack traces. Most overrides then fall back by doing nothing, returning null or
 * an empty list, or throwing RemoteException or NameNotFoundException. The Method is looked up
 * again on every call, and reflectionTest calls the Inner functions directly so their exceptions
 * escape.
 */
package com.samsung.knox.securefolder.common.reflection.android.pm

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.IPackageDeleteObserver
import android.content.pm.IPackageManager
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.ParceledListSlice
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.os.UserHandle

import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Implements RefPackageManagerWrapper for normal callers and ReflectionTest for an activity-driven
 * check; KoinComponent supplies the inject() and get() used below.
 */
class RefPackageManagerWrapperImpl : RefPackageManagerWrapper, KoinComponent, ReflectionTest {

    /**
     * Resolved lazily by Koin on first access, so a missing binding fails at the first call that
     * uses it, not at construction.
     */
    private val packageManager: PackageManager by inject()
    /**
     * Target of the reflective getInstalledApplications call only. Most other calls run on
     * packageManager; loadUnbadgedItemIcon uses the manager passed to it.
     */
    private val iPackageManager: IPackageManager by inject()

    /**
     * javaPrimitiveType makes the lookup match int parameters. getDeclaredMethod needs exact
     * parameter types and searches only methods declared on PackageManager itself, not inherited
     * ones.
     */
    private fun addCrossProfileIntentFilterMethod() = Class.forName(PackageManager::class.java.name)
        .getDeclaredMethod("addCrossProfileIntentFilter", IntentFilter::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)

    private fun addCrossProfileIntentFilterInner(filter: IntentFilter, sourceUserId: Int,
                                                 targetUserId: Int, flags: Int) {
        val method = addCrossProfileIntentFilterMethod()
        // Without this, invoking a non-public method throws IllegalAccessException, which the
        // public wrapper would catch and print.
        method.isAccessible = true
        method.invoke(packageManager, filter, sourceUserId, targetUserId, flags)
    }

    /**
     * Returns normally whether or not the filter was added. Any caught failure, including an
     * exception thrown inside addCrossProfileIntentFilter and wrapped in
     * InvocationTargetException, is only printed.
     */
    override fun addCrossProfileIntentFilter(filter: IntentFilter, sourceUserId: Int, targetUserId: Int, flags: Int) {
        try {
            addCrossProfileIntentFilterInner(filter, sourceUserId, targetUserId, flags)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun clearCrossProfileIntentFiltersMethod() = Class.forName(PackageManager::class.java.name)
        .getDeclaredMethod("clearCrossProfileIntentFilters", Int::class.javaPrimitiveType)

    private fun clearCrossProfileIntentFiltersInner(sourceUserId: Int) {
        val method = clearCrossProfileIntentFiltersMethod()
        method.isAccessible = true
        method.invoke(packageManager, sourceUserId)
    }

    /**
     * Same pattern as addCrossProfileIntentFilter: caught failures are printed and the call
     * returns normally.
     */
    override fun clearCrossProfileIntentFilters(sourceUserId: Int) {
        try {
            clearCrossProfileIntentFiltersInner(sourceUserId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun deletePackageAsUserMethod() = Class.forName(PackageManager::class.java.name)
        .getDeclaredMethod("deletePackageAsUser", String::class.java, IPackageDeleteObserver::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)

    private fun deletePackageAsUserInner(packageName: String, flags: Int, userId: Int) {
        val method = deletePackageAsUserMethod()
        method.isAccessible = true
        // The observer argument is null, so no result callback is registered and this call cannot
        // report whether the deletion succeeded.
        method.invoke(packageManager, packageName, null, flags, userId)
    }

    override fun deletePackageAsUser(packageName: String, flags: Int, userId: Int) {
        try {
            deletePackageAsUserInner(packageName, flags, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the class and method again on each call; the nullable cast lets a null return pass
     * through.
     */
    private fun getApplicationInfoAsUserInner(packageName: String, flags: Int, userId: Int): ApplicationInfo? {
        val clz = Class.forName(PackageManager::class.java.name)
        val method = clz.getDeclaredMethod("getApplicationInfoAsUser", String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(packageManager, packageName, flags, userId) as ApplicationInfo?
    }

    /**
     * Returns null both when the hidden method returns null and after any caught reflective
     * failure.
     */
    override fun getApplicationInfoAsUser(packageName: String, flags: Int, userId: Int): ApplicationInfo? {
        try {
            return getApplicationInfoAsUserInner(packageName, flags, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    private fun getInstalledApplicationsFromIPackageManagerInner(userId: Int): ParceledListSlice<ApplicationInfo> {
        val clz = Class.forName(IPackageManager::class.java.name)
        val method = clz.getDeclaredMethod("getInstalledApplications", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        method.isAccessible = true
        // The flags are a fixed long literal matching the method's long parameter. The unchecked
        // cast trusts the returned object to be a ParceledListSlice of ApplicationInfo.
        return method.invoke(iPackageManager, 536879104L, userId) as ParceledListSlice<ApplicationInfo>
    }

    @Throws(RemoteException::class)
    override fun getInstalledApplicationsFromIPackageManager(userId: Int): ParceledListSlice<ApplicationInfo> {
        try {
            return getInstalledApplicationsFromIPackageManagerInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        // Reached only after a caught failure, which it reports as a RemoteException whose message
        // is the method name. This is the exception type the @Throws annotation declares.
        throw RemoteException("getInstalledApplications")
    }

    private fun getPackageUidAsUserInner(packageName: String, userHandle: Int): Int {
        val clz = Class.forName(PackageManager::class.java.name)
        val method = clz.getDeclaredMethod("getPackageUidAsUser", String::class.java, Int::class.javaPrimitiveType)
        method.isAccessible = true
        // The cast unboxes the boxed return value to Int.
        return method.invoke(packageManager, packageName, userHandle) as Int
    }

    override fun getPackageUidAsUser(packageName: String, userHandle: Int): Int {
        try {
            return getPackageUidAsUserInner(packageName, userHandle)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        // There is no fallback uid, so every caught reflective failure surfaces as
        // NameNotFoundException carrying the package name.
        throw PackageManager.NameNotFoundException(packageName)
    }

    /**
     * Has no public wrapper here; only reflectionTest calls it, so its exceptions reach that
     * caller unhandled.
     */
    private fun getResourcesForApplicationAsUserInner(packageName: String, userId: Int): Resources {
        val clz = Class.forName(PackageManager::class.java.name)
        val method = clz.getDeclaredMethod("getResourcesForApplicationAsUser", String::class.java, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(packageManager, packageName, userId) as Resources
    }

    private fun isPackageSuspendedForUserInner(packageName: String, userId: Int): Boolean {
        val clz = Class.forName(PackageManager::class.java.name)
        val method = clz.getDeclaredMethod("isPackageSuspendedForUser", String::class.java, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(packageManager, packageName, userId) as Boolean
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun isPackageSuspendedForUser(packageName: String, userId: Int): Boolean {
        try {
            return isPackageSuspendedForUserInner(packageName, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        // As with getPackageUidAsUser, a caught failure is reported as NameNotFoundException, so
        // callers get an exception rather than a guessed false.
        throw PackageManager.NameNotFoundException(packageName)
    }

    /**
     * The packageManager parameter shadows the injected field, so the icon comes from whichever
     * manager the caller passes.
     */
    private fun loadUnbadgedItemIconInner(packageManager: PackageManager, packageItemInfo: PackageItemInfo,
                                                  applicationinfo: ApplicationInfo, forIconContainer: Boolean, mode: Int): Drawable {
        val clz = Class.forName(PackageManager::class.java.name)
        val method = clz.getDeclaredMethod("loadUnbadgedItemIcon", PackageItemInfo::class.java, ApplicationInfo::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(packageManager, packageItemInfo, applicationinfo, forIconContainer, mode) as Drawable
    }

    override fun loadUnbadgedItemIcon(packageManager: PackageManager, packageItemInfo: PackageItemInfo,
                                      applicationinfo: ApplicationInfo, forIconContainer: Boolean, mode: Int): Drawable {

        try {
            return loadUnbadgedItemIconInner(packageManager, packageItemInfo, applicationinfo, forIconContainer, mode)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        val resources = get<Resources>()
        return BitmapDrawable(resources, Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888))
    }

    /**
     * methodName selects any PackageManager method taking (Intent, int, int); for example,
     * reflectionTest passes queryBroadcastReceiversAsUser. The result is cast unchecked to
     * List<ResolveInfo>.
     */
    private fun refQueryAsUserInner(methodName: String, intent: Intent, flags: Int, userId: Int)
            : List<ResolveInfo> {
        val clz = Class.forName(PackageManager::class.java.name)
        val method = clz.getDeclaredMethod(methodName, Intent::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(packageManager, intent, flags, userId) as List<ResolveInfo>
    }

    override fun refQueryAsUser(methodName: String, intent: Intent, flags: Int, userId: Int): List<ResolveInfo> {
        try {
            return refQueryAsUserInner(methodName, intent, flags, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        // An empty list after a failure looks the same to callers as a query that matched nothing.
        return emptyList<ResolveInfo>()
    }

    private fun resolveActivityAsUserInner(intent: Intent, flags: Int, userId: Int): ResolveInfo? {
        val clz = Class.forName(PackageManager::class.java.name)
        val method = clz.getDeclaredMethod("resolveActivityAsUser", Intent::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        method.isAccessible = true
        // The nullable cast lets a null result through instead of throwing.
        return method.invoke(packageManager, intent, flags, userId) as ResolveInfo?
    }

    /**
     * Returns null both when the hidden method returns null and after a caught failure.
     */
    override fun resolveActivityAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo? {
        try {
            return resolveActivityAsUserInner(intent, flags, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    // Calls every reflective lookup directly, so failures are not swallowed here.
    override fun reflectionTest(activity: Activity) {
        // The calls run in this order, and the first exception stops the rest. The cross-profile
        // filter and package delete methods are only looked up; the other calls execute for real.
        val userId = UserHandle.myUserId()
        addCrossProfileIntentFilterMethod()
        clearCrossProfileIntentFiltersMethod()
        // Resolves with a Koin-provided Intent, flags 0 and the calling process's user id.
        resolveActivityAsUserInner(get<Intent>(), 0, userId)
        // Queries user 0 here rather than userId.
        getInstalledApplicationsFromIPackageManagerInner(0)
        // Combining both direct-boot flags matches receivers whether or not they are direct-boot
        // aware.
        refQueryAsUserInner("queryBroadcastReceiversAsUser", get<Intent>(), PackageManager.MATCH_DIRECT_BOOT_UNAWARE or PackageManager.MATCH_DIRECT_BOOT_AWARE, userId)
        // Uses the Koin-provided PackageManager and freshly constructed, empty PackageItemInfo and
        // ApplicationInfo.
        loadUnbadgedItemIconInner(get<PackageManager>(), PackageItemInfo(), ApplicationInfo(), true, 48)
        deletePackageAsUserMethod()
        // Looks up a fixed package name in the current user.
        getResourcesForApplicationAsUserInner("com.samsung.knox.securefolder", userId)
        // This call and the next two use the same fixed package name but user 0.
        getApplicationInfoAsUserInner("com.samsung.knox.securefolder", PackageManager.GET_META_DATA, 0)
        getPackageUidAsUserInner("com.samsung.knox.securefolder", 0)
        isPackageSuspendedForUserInner("com.samsung.knox.securefolder", 0)
    }

}

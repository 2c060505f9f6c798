/*
 * Builds launcher Item models from either a LauncherActivityInfo or a stored AppInfo, running each
 * conversion on the IO dispatcher. Both paths pass the label through appTimerHelper and load the
 * icon through a PackageManager bound to the target user. They also derive a user type, a
 * suspended flag and a category. PackageManager instances are created per user on first use and
 * cached in packageManagerList. The default and bank package sets are read once, lazily, from
 * string array resources and shared by every category lookup.
 */
package com.samsung.knox.launcher.util

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.model.AppCategory
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.model.AppInfo
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.util.Locale

class AppConverterImpl : KoinComponent, AppConverter {

    private val tag = "AppConverterImpl"
    private val history: History by inject(named("launcherHistory"))
    private val obneNo: DebugFeature by inject()
    private val context: Context by inject()
    private val contextWrapper: ContextWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val appTimerHelper: AppTimerHelper by inject()
    /**
     * Lower-cased package names from the secure_folder_default_apps array; synchronized lazy
     * initialization means concurrent conversions read the resource only once.
     */
    private val defaultPackageList by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        readDefaultPackages()
    }
    private val bankPackageList by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        readBankPackages()
    }
    /**
     * Maps a user id to the PackageManager of a package context created for that user, reused by
     * icon, label and intent lookups.
     */
    private val packageManagerList = HashMap<Int, PackageManager>()

    /**
     * Convert LauncherActivityInfo into App.
     * Load package Label, Icon and Category.
     */
    override suspend fun convertToApp(activityInfo: LauncherActivityInfo, userId: Int): Item {
        return withContext(dispatcherProvider.io) {
            val packageName = activityInfo.componentName.packageName
            val activityName = activityInfo.name
            val label = appTimerHelper.getLabel(
                packageName = packageName,
                originAppName = activityInfo.label.toString()
            )
            // The id hashes package name and activity name joined with no separator, so the same
            // component always gets the same id; package "p" with activity "p.A" hashes "pp.A".
            Item(
                id = "$packageName$activityName".hashCode(),
                packageName = packageName,
                activityName = activityName,
                label = label,
                flags = activityInfo.applicationInfo.flags,
                icon = getByteArrayIcon(activityInfo.activityInfo, userId),
                userType = getUsertype(userId),
                isDisabled = isPackageSuspendedAsUser(packageName, userId),
                category = getAppCategory(activityInfo.applicationInfo, label)
            )
        }
    }

    /**
     * Convert AppInfo into App.
     * Load package Label, Icon and Category.
     */
    override suspend fun convertToApp(appInfo: AppInfo): Item {
        return withContext(dispatcherProvider.io) {
            val packageName = appInfo.packageName
            val activityName = appInfo.activityName
            // Unlike the other overload, the id comes from the stored AppInfo, and the label and
            // icon come from the activity matched by the app's launch intent.
            val id = appInfo.id.toInt()
            val resolveInfo = getResolveInfo(appInfo)
            val label = appTimerHelper.getLabel(
                packageName = packageName,
                originAppName = getLabel(resolveInfo, appInfo.userId)
            )
            // Only this overload sets itemType, so a stored folder entry becomes ItemType.Folder;
            // the LauncherActivityInfo path leaves itemType unset.
            Item(
                id = id,
                packageName = packageName,
                activityName = activityName,
                label = label,
                icon = getByteArrayIcon(resolveInfo.activityInfo, appInfo.userId),
                userType = getUsertype(appInfo.userId),
                itemType = getItemType(appInfo.isFolder),
                isDisabled = isPackageSuspendedAsUser(packageName, appInfo.userId),
                category = getAppCategory(resolveInfo.activityInfo.applicationInfo, label)
            )
        }
    }

    private fun readBankPackages(): Set<String> {
        return context.resources.getStringArray(R.array.bank).map {
            it.lowercase(Locale.ROOT)
        }.toSet()
    }

    private fun createPackageContextAsUser(userId: Int): PackageManager {
        // Creates a context for this app's own package as the given user and keeps only its
        // PackageManager, so lookups run against that user.
        return contextWrapper.createPackageContextAsUser(
            context.packageName,
            4, userHandleWrapper.semOf(userId)
        ).packageManager
    }

    private fun readDefaultPackages(): Set<String> {
        return context.resources.getStringArray(R.array.secure_folder_default_apps).map {
            it.lowercase(Locale.ROOT)
        }.toSet()
    }

    /**
     * A package on the default list is Default even if it is also on the bank list; otherwise the
     * bank list wins, and otherwise the platform category is mapped by AppCategory.get. Both sides
     * are lower-cased with Locale.ROOT, so "Com.Bank.App" matches "com.bank.app".
     */
    private fun getAppCategory(applicationInfo: ApplicationInfo, label: String): AppCategory {
        val appCategory = if (defaultPackageList.contains(applicationInfo.packageName.lowercase(Locale.ROOT))) {
            AppCategory.Default
        } else {
            if (bankPackageList.contains(
                    applicationInfo.packageName.lowercase(Locale.ROOT)
                )
            ) {
                AppCategory.Bank
            } else {
                AppCategory.get(applicationInfo.category)
            }
        }
        // Logs only when obneNo.loggingPackageLoader is set, recording the label next to the
        // chosen category.
        if (obneNo.loggingPackageLoader) {
            history.d(tag, "getAppCategory() - packageName[${applicationInfo.packageName}], label[$label], appCategory[$appCategory]")
        }
        return appCategory
    }

    private fun getByteArrayIcon(activityInfo: ActivityInfo, userId: Int): ByteArray {
        return packageManagerHelper.getByteArrayIcon(getPackageManager(userId), activityInfo)
    }

    private fun getItemType(isFolder: Boolean): ItemType {
        return if(isFolder) ItemType.Folder else ItemType.App
    }

    private fun getLabel(resolveInfo: ResolveInfo, userId: Int): String {
        return resolveInfo.loadLabel(getPackageManager(userId)).toString()
    }

    private fun getPackageManager(userId: Int): PackageManager {
        // On a cache miss, the new PackageManager is stored before it is returned, so later calls
        // for the same user skip context creation.
        return packageManagerList[userId] ?: createPackageContextAsUser(userId).also {
            packageManagerList[userId] = it
        }
    }

    private fun getResolveInfo(appInfo: AppInfo): ResolveInfo {
        // Queries with flags 0 and uses only the first match, so the launch intent must resolve to
        // at least one activity for this user.
        return getPackageManager(appInfo.userId).queryIntentActivities(appInfo.launchIntent, 0)[0]
    }

    private fun getUsertype(userId: Int): UserType {
        // User 0 maps to USER_OWNER; every other id maps to USER_PROFILE.
        return if (userId == 0) UserType.USER_OWNER else UserType.USER_PROFILE
    }

    /** @return the suspended status of the package as a particular user. */
    private fun isPackageSuspendedAsUser(packageName: String, userId: Int): Boolean {
        return packageManagerHelper.isPackageSuspendedForUser(packageName, userId)
    }

    /**
     * Injected fields resolve from the global Koin context, so Koin must be started before any of
     * them is first read.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}

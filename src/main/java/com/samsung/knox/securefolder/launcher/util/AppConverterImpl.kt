/*
 * Turns either a launcher activity record or a stored AppInfo into an Item, filling in its label,
 * icon, user type, suspension state and app category. Both convertToApp overloads switch to the IO
 * dispatcher and read through per-user PackageManager instances that getPackageManager creates on
 * first use and then caches. The category comes from comparing the lowercased package name with
 * two resource lists, default apps before bank apps, and otherwise from the platform category. Any
 * user id other than the main user or the secure folder user makes the conversion throw.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.model.AppCategory
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.model.AppInfo

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppConverterImpl : KoinComponent, AppConverter {
    private val tag = "AppConverterImpl"
    private val history by inject<History>(named("launcherHistory"))
    private val obneNo by inject<ObneNo>()
    private val context by inject<Context>()
    private val contextWrapper by inject<ContextWrapper>()
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val dispatcherProvider by inject<DispatcherProvider>()
    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val appTimerHelper by inject<AppTimerHelper>()
    /**
     * Both user ids are read once, on first access, and kept for the life of this converter.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }
    private val secureFolderId by lazy { get<UserManagerWrapper>().secureFolderId }
    /**
     * Entries are lowercased so that getAppCategory can match package names regardless of case.
     */
    private val defaultPackageList by lazy {
        context.resources
            .getStringArray(R.array.secure_folder_default_apps)
            .map { it.lowercase() }
            .toSet()
    }
    private val bankPackageList by lazy {
        context.resources
            .getStringArray(R.array.bank)
            .map { it.lowercase() }
            .toSet()
    }

    // Package managers per user id, created on first use
    private val packageManagerList: HashMap<Int, PackageManager> = HashMap()

    /**
     * The non-null assertion makes this throw NullPointerException if the wrapper returns no
     * context; only the context's PackageManager is kept.
     */
    private fun createPackageContextAsUser(userId: Int) = contextWrapper
        .createPackageContextAsUser(
            context.packageName, Context.CONTEXT_RESTRICTED, userHandleWrapper.semOf(userId)
        )!!
        .packageManager

    override suspend fun convertToApp(activityInfo: LauncherActivityInfo, userId: Int): Item {
        return withContext(dispatcherProvider.io) {
            val componentName = activityInfo.componentName
            with(componentName) {
                val packageName = packageName
                val activityName = activityInfo.name
                // The id is the hash of the package name joined to the activity name, so the same
                // pair always gives the same id.
                val id = (packageName + activityName).hashCode()
                // The activity's own label is passed to appTimerHelper, and the Item uses whatever
                // label the helper returns.
                val label = appTimerHelper.getLabel(packageName, activityInfo.label.toString())
                val flags = activityInfo.applicationInfo.flags
                val byteArrayIcon = getByteArrayIcon(activityInfo.activityInfo, userId)
                // This throws IllegalArgumentException for an unknown user, so no Item is built in
                // that case.
                val userType = getUsertype(userId)
                val isSuspended = isPackageSuspendedAsUser(packageName, userId)
                val appCategory =
                    getAppCategory(activityInfo.applicationInfo, label)

                Item(
                    id = id,
                    packageName = packageName,
                    activityName = activityName,
                    label = label,
                    icon = byteArrayIcon,
                    flags = flags,
                    userType = userType,
                    itemSuspended = isSuspended,
                    appCategory = appCategory,
                )
            }
        }
    }

    /**
     * Unlike the other overload, this one looks up the label and icon by resolving the stored
     * launch intent for the record's user, and it leaves flags at the Item default.
     */
    override suspend fun convertToApp(appInfo: AppInfo): Item {
        return withContext(dispatcherProvider.io) {
            with(appInfo) {
                val packageName = packageName
                val activityName = activityName
                // The stored id is narrowed with toInt instead of being recomputed from the names.
                val id = appInfo.id.toInt()
                val resolveInfo = getResolveInfo(appInfo)
                val appName = getLabel(resolveInfo, appInfo.userId)
                val label = appTimerHelper.getLabel(packageName, appName)
                val byteArrayIcon = getByteArrayIcon(resolveInfo.activityInfo, appInfo.userId)
                val userType = getUsertype(appInfo.userId)
                // A folder record becomes ItemType.Folder; any other record becomes ItemType.App.
                val itemType = getItemType(isFolder)
                val isSuspended = isPackageSuspendedAsUser(packageName, appInfo.userId)
                val appCategory =
                    getAppCategory(resolveInfo.activityInfo.applicationInfo, label)

                Item(
                    id = id,
                    packageName = packageName,
                    activityName = activityName,
                    label = label,
                    icon = byteArrayIcon,
                    userType = userType,
                    itemType = itemType,
                    itemSuspended = isSuspended,
                    appCategory = appCategory,
                )
            }
        }
    }

    /**
     * The first call for a user id creates the PackageManager, and later calls for that id reuse
     * the cached one.
     */
    private fun getPackageManager(userId: Int): PackageManager {
        var packageManager = packageManagerList[userId]
        if (packageManager == null) {
            packageManager = createPackageContextAsUser(userId)
            packageManagerList[userId] = packageManager
        }
        return packageManager
    }

    private fun getResolveInfo(appInfo: AppInfo): ResolveInfo {
        val packageManagerPerUser = getPackageManager(appInfo.userId)
        // Only the first matching activity is used; if nothing resolves the intent, indexing the
        // empty list throws.
        val resolveInfo =
            packageManagerPerUser.queryIntentActivities(appInfo.launchIntent, 0)[0]
        return resolveInfo
    }

    private fun getLabel(resolveInfo: ResolveInfo, userId: Int): String {
        val packageManagerPerUser = getPackageManager(userId)
        val appName = resolveInfo.loadLabel(packageManagerPerUser).toString()
        return appName
    }

    private fun getAppCategory(applicationInfo: ApplicationInfo, label: String): AppCategory {
        // Order decides ties: a package listed both as a default app and as a bank app is
        // categorized as Default, because that branch is checked first.
        val appCategory = when {
            defaultPackageList.contains(applicationInfo.packageName.lowercase()) ->
                AppCategory.Default

            bankPackageList.contains(applicationInfo.packageName.lowercase()) -> AppCategory.Bank

            else -> AppCategory.get(applicationInfo.category)
        }
        // The decision is written to the launcher history only when package-loader logging is
        // switched on.
        if (obneNo.loggingPackageLoader) {
            history.d(
                tag,
                "getAppCategory() - packageName[${applicationInfo.packageName}], label[$label], " +
                    "appCategory[$appCategory]"
            )
        }
        return appCategory
    }

    private fun getItemType(isFolder: Boolean) = when (isFolder) {
        true -> ItemType.Folder
        false -> ItemType.App
    }

    /**
     * The branches compare against the lazily loaded ids in order, so if both ids were equal, the
     * main user would win.
     */
    private fun getUsertype(userId: Int) = when (userId) {
        mainUserId -> UserType.MAIN_USER
        secureFolderId -> UserType.PRIVATE_PROFILE
        else -> throw IllegalArgumentException("Unknown user id[$userId]")
    }

    private fun isPackageSuspendedAsUser(packageName: String, userId: Int) =
        packageManagerHelper.isPackageSuspendedForUser(packageName, userId)

    /**
     * The icon is loaded through the user's own cached PackageManager, so it is the one that user
     * sees.
     */
    private fun getByteArrayIcon(activityInfo: ActivityInfo, userId: Int) = packageManagerHelper
        .getByteArrayIcon(getPackageManager(userId), activityInfo)
}

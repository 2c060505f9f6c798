/*
 * Keeps the stored launcher item list for the user profile in step with package events: add,
 * change, remove and suspend. Each public handler runs inside one Room transaction. It first reads
 * the current app list as a snapshot, then writes inserts, updates or deletes through
 * RepositoryUtil, and finally refreshes affected folders and shortcut views. Folder ids gathered
 * while items are written decide which folders are renumbered and refreshed. Folder items are
 * taken from the snapshot read before any write.
 */
package com.samsung.knox.launcher.packageloader

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.helper.launcher.ShortcutUtil
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.room.RoomDataBaseHelper
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.launcher.util.AppTimerHelper
import com.samsung.knox.launcher.util.RepositoryUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Handler for LauncherApps package callbacks; all its helpers are resolved from the global Koin
 * container.
 */
class LauncherAppsCallbackHelperImpl : LauncherAppsCallbackHelper, KoinComponent {

    private val tag = LauncherAppsCallbackHelperImpl::class.java.simpleName
    /**
     * Each dependency is looked up once, on first use, under a lock, so concurrent callbacks share
     * one instance.
     */
    private val history by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<History>(qualifier = named("launcherHistory"))
    }
    private val repositoryUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RepositoryUtil>()
    }
    private val shortcutUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ShortcutUtil>()
    }
    private val folderHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<FolderHandler>()
    }
    private val packageManagerHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PackageManagerHelper>()
    }
    private val saLogging by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SALogging>()
    }
    private val appTimerHelper: AppTimerHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AppTimerHelper>()
    }

    /**
     * Points this component's get() calls at the application-wide Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun onPackageAdded(packageName: String, launcherApps: List<Item>) {
        // With no launcher activities nothing is written; the event is only logged.
        if (launcherApps.isEmpty()) {
            history.e(tag, "onPackageAdded($packageName) - Cannot found launcher apps!")
            return
        }
        history.i(
            tag, "onPackageAdded() packageName[$packageName], " +
                    "launcherApps[${launcherApps.joinToString()}]"
        )
        // Reads and writes below share one transaction, so the snapshot and the updates cannot
        // interleave with another handler's writes.
        koin.get<RoomDataBaseHelper>().withTransaction {
            val prevApps = repositoryUtil.getAppListAsUser(UserType.USER_PROFILE)
            val prevPackageApps = prevApps.filter { it.packageName == packageName }
            // New apps are placed after the visible top-level items; with 5 such items the first
            // new app gets position 5, the next 6.
            val countOfHomeItems = prevApps.filter { isVisibleHomeItem(it) }.size
            val prevFolderItems = prevApps.filter { it.isFolder }

            val updatedFolders = insertLauncherApps(launcherApps, prevPackageApps, countOfHomeItems)

            // Folders are looked up in the pre-insert snapshot, so only folders that already
            // existed can be refreshed.
            updateFolderInfo(updatedFolders, prevFolderItems)
            saLoggingPackageAdded(packageName)
        }
    }

    /**
     * Reconciles the package's current launcher activities with the stored ones: matched apps keep
     * their place, new ones are appended, and missing ones are removed or moved.
     */
    override suspend fun onPackageChanged(packageName: String, launcherApps: List<Item>) {
        history.i(
            tag, "onPackageChanged() packageName[$packageName], " +
                    "launcherApps[${launcherApps.joinToString()}]"
        )
        koin.get<RoomDataBaseHelper>().withTransaction {
            val prevApps = repositoryUtil.getAppListAsUser(UserType.USER_PROFILE)
            val prevPackageApps = prevApps.filter { it.packageName == packageName }
            val countOfHomeItems = prevApps.filter { isVisibleHomeItem(it) }.size
            val prevFolderItems = prevApps.filter { it.isFolder }

            // Adding or updating first, and then removing.
            val updatedFolders = HashSet<Int>()
            updatedFolders.addAll(
                addOrUpdateChangedApps(
                    launcherApps,
                    prevPackageApps,
                    countOfHomeItems
                )
            )
            // Runs after the add/update pass, so comparisons use the incoming list, not items it
            // has just inserted.
            updatedFolders.addAll(removeChangedApps(launcherApps, prevPackageApps))

            // Closes the gaps left by removed items inside each touched parent.
            sortRepositoryAppsByPosition(updatedFolders)
            updateFolderInfo(updatedFolders, prevFolderItems)
        }
    }

    override suspend fun onPackageRemoved(packageName: String) {
        history.i(tag, "onPackageRemoved($packageName)")
        koin.get<RoomDataBaseHelper>().withTransaction {
            val prevApps = repositoryUtil.getAppListAsUser(UserType.USER_PROFILE)
            val prevPackageApps = prevApps.filter { it.packageName == packageName }
            if (prevPackageApps.isEmpty()) {
                // Returns from the transaction block only; no folder work is done.
                history.i(tag, "onPackageRemoved($packageName) - Cannot found app from package name[$packageName]"); return@withTransaction
            }
            // These parent ids can include Int.MIN_VALUE for items that sat outside any folder;
            // updateFolderInfo skips that value.
            val updatedFolders =
                prevPackageApps.map { it.parentId }.toSet()
            val prevFolderItems = prevApps.filter { it.isFolder }
            removeOrMoveApps(prevPackageApps)
            sortRepositoryAppsByPosition(updatedFolders)
            updateFolderInfo(updatedFolders, prevFolderItems)
        }
    }

    override suspend fun onPackagesSuspendedChange(suspendedPackage: List<String>, isSuspended: Boolean) {
        koin.get<RoomDataBaseHelper>().withTransaction {
            val prevApps = repositoryUtil.getAppListAsUser(UserType.USER_PROFILE)
            val suspendApps =
                prevApps.filter { suspendedPackage.contains(it.packageName) }
            val updateList = ArrayList<Item>()
            val updatedFolders = ArrayList<Int>()
            suspendApps.forEach {
                // Only items whose flag actually changes are written and their folder marked, but
                // every matching item is logged.
                if (it.itemSuspended != isSuspended) {
                    it.itemSuspended = isSuspended
                    // The label is recomputed through AppTimerHelper from the current label
                    // whenever the suspended state flips.
                    it.label = appTimerHelper.getLabel(it.packageName, it.label)
                    updateList.add(it)
                    if (it.parentId != Int.MIN_VALUE) {
                        updatedFolders.add(it.parentId)
                    }
                }
                history.i(
                    tag, "onPackagesSuspendedChange() packageName[${it.packageName}], " +
                            "isSuspended[${it.itemSuspended}]"
                )
            }

            repositoryUtil.updateAppList(updateList)
            // Folder items come from the snapshot by id, and each one is refreshed through
            // FolderHandler.
            val folders = prevApps.filter { updatedFolders.contains(it.id) }
            updateFolder(folders)
            // Shortcut views are refreshed for every matching app, changed or not, plus the
            // affected folders.
            updateShortcutItem(suspendApps + folders)
        }
    }

    /**
     * Decides from the first item's package alone, so callers pass items of a single package.
     */
    private suspend fun removeOrMoveApps(packageApps: List<Item>) {
        if (packageApps.isEmpty()) { history.w(tag, "removeOrMoveApps() - AppList is empty!"); return }
        val packageName = packageApps.first().packageName
        // Boolean.or does not short-circuit, so both package checks always run.
        if ((!isEnabledPackage(packageName)).or(isSystemApp(packageName))) {
            // Disabled or system package: remove completely
            removeRepositoryApps(packageApps)
        } else if (isPackageInstalledToOwner(packageName)) {
            // Still installed for the owner: move the apps to the owner profile
            moveToOwnerType(packageApps)
        } else {
            // Otherwise remove completely
            removeRepositoryApps(packageApps)
        }

        // Clear caches
        repositoryUtil.removeIconDrawableCache(packageApps)
    }

    private suspend fun updateFolder(folderItems: List<Item>) {
        folderItems.forEach { folder -> folderHandler.updateFolder(folder) }
    }

    private suspend fun removeRepositoryApps(removedApps: List<Item>) {
        repositoryUtil.deleteAppList(removedApps)
        removedApps.forEach { shortcutUtil.removeShortcut(it) }
    }

    /**
     * Rather than being deleted, the items are reassigned to the owner profile. They are detached
     * from any folder, their badge count is reset and their shortcuts are removed. Position
     * Int.MAX_VALUE sorts them after existing items.
     */
    private suspend fun moveToOwnerType(appList: List<Item>) {
        appList.forEach { app ->
            app.position = Int.MAX_VALUE
            app.badgeCount = 0
            app.userType = UserType.USER_OWNER
            app.parentId = Int.MIN_VALUE
            shortcutUtil.removeShortcut(app)
        }
        repositoryUtil.updateAppList(appList)
    }

    /**
     * Returns the parent ids of all incoming apps, including Int.MIN_VALUE for newly added ones.
     */
    private suspend fun addOrUpdateChangedApps(
        launcherApps: List<Item>,
        prevPackageApps: List<Item>,
        countOfHomeItems: Int
    ): List<Int> {
        val updatedApps = mutableListOf<Item>()
        val insertApps = arrayListOf<Item>()
        val updatedFolders = hashSetOf<Int>()
        var position = countOfHomeItems
        launcherApps.forEach { app ->
            try {
                // Matching relies on Item equality; first() throws NoSuchElementException when
                // nothing matches, which selects the new-app branch.
                val prevApp = prevPackageApps.first { it == app } // Matching previous app
                app.parentId = prevApp.parentId
                app.position = prevApp.position
                updatedApps.add(app)
            } catch (e: NoSuchElementException) {
                app.parentId = Int.MIN_VALUE
                // With countOfHomeItems 4 and two unmatched apps, they get positions 4 and 5.
                app.position = position // Arrange position for a new app
                position++
                insertApps.add(app)
            }
            updatedFolders.add(app.parentId)
        }
        insertApps(insertApps)
        updateLabelAndIcon(updatedApps)
        return updatedFolders.toList()
    }

    /**
     * Same placement as addOrUpdateChangedApps, but every incoming app, matched or not, goes
     * through insertAppList in one call.
     */
    private suspend fun insertLauncherApps(
        launcherApps: List<Item>,
        prevPackageApps: List<Item>,
        countOfHomeItems: Int
    ): Set<Int> {
        val updatedFolders = hashSetOf<Int>()
        var position = countOfHomeItems
        launcherApps.forEach { app ->
            try {
                val prevApp = prevPackageApps.first {
                    it == app
                } // Matching previous app
                app.parentId = prevApp.parentId
                app.position = prevApp.position
            } catch (e: NoSuchElementException) {
                app.parentId = Int.MIN_VALUE
                app.position = position // Arrange position for a new app
                position++
            }
            updatedFolders.add(app.parentId)
        }
        repositoryUtil.insertAppList(launcherApps)
        // Folder ids here may also include Int.MIN_VALUE for newly placed apps.
        return updatedFolders.toSet()
    }

    private fun updateShortcutItem(shortcutUpdateList: List<Item>) {
        shortcutUpdateList.forEach { shortcutUtil.updateShortcutView(it) }
    }

    private suspend fun insertApps(insertApps: ArrayList<Item>) {
        // Skips the repository call when nothing is new.
        if (insertApps.isEmpty()) return
        repositoryUtil.insertAppList(insertApps)
    }

    /**
     * Previously stored apps absent from the incoming list are removed or moved. The method
     * returns their parent ids.
     */
    private suspend fun removeChangedApps(
        launcherApps: List<Item>,
        prevPackageApps: List<Item>
    ): List<Int> {
        val removedApps = mutableListOf<Item>()
        val updatedFolders = mutableListOf<Int>()
        if (prevPackageApps.isNotEmpty()) {
            prevPackageApps.forEach { prevApp ->
                if (!launcherApps.contains(prevApp)) {
                    removedApps.add(prevApp)
                    updatedFolders.add(prevApp.parentId)
                }
            }
            // removeOrMoveApps returns early with a warning if nothing was missing.
            removeOrMoveApps(removedApps)
        }
        return updatedFolders
    }

    private suspend fun updateLabelAndIcon(updatedApps: List<Item>) {
        if (updatedApps.isEmpty()) return
        updatedApps.forEach { app ->
            repositoryUtil.updateAppLabelAndIcon(app)
        }
        // One shortcut refresh covers all updated apps, and it runs only when at least one app was
        // updated.
        shortcutUtil.updateShortcuts()
    }

    /**
     * Renumbers each parent's items to 0..n-1 in the order the repository returns them. Stored
     * positions [0, 2, 5] become [0, 1, 2], and only the last two items are written.
     */
    private suspend fun sortRepositoryAppsByPosition(folderIds: Set<Int>) {
        folderIds.forEach { folderId ->
            val positionInParent =
                repositoryUtil.getProfileAppListInParent(folderId)
            val updateApps = mutableListOf<Item>()
            positionInParent.forEachIndexed { index, item ->
                if (item.position != index) {
                    item.position = index
                    updateApps.add(item)
                }
            }

            if (updateApps.isNotEmpty()) {
                repositoryUtil.updateAppList(updateApps)
            }
        }
    }

    /**
     * Int.MIN_VALUE entries are skipped, and ids missing from the snapshot only log a warning, so
     * one bad id does not stop the rest.
     */
    private suspend fun updateFolderInfo(updatedFolders: Set<Int>, folderItemsOnRepository: List<Item>) {
        updatedFolders.forEach { folderId ->
            if (folderId == Int.MIN_VALUE) return@forEach
            try {
                val folder = folderItemsOnRepository.first { it.id == folderId }
                folderHandler.updateFolder(folder)
            } catch (e: NoSuchElementException) {
                history.w(tag, "updateFolders() - Cannot found folder($folderId)!")
            }
        }
    }

    private fun isEnabledPackage(packageName: String): Boolean {
        return packageManagerHelper.isEnabledPackage(packageName)
    }

    private fun isPackageInstalledToOwner(packageName: String): Boolean {
        // User 0 is the owner
        val userId = 0
        return packageManagerHelper.isPackageInstalledAsUser(packageName, userId)
    }

    private fun isSystemApp(packageName: String): Boolean {
        return packageManagerHelper.isSystemApp(packageName)
    }

    /**
     * An item counts as visible on home when it is neither hidden nor inside a parent.
     */
    private fun isVisibleHomeItem(item: Item): Boolean = (!item.isHide && !item.hasParent())

    private fun saLoggingPackageAdded(packageName: String) {
        // Fixed screen and event ids are sent with the package name for every successful add.
        val screenId = "200"
        val eventId = "2012"
        saLogging.insertEventLog(screenId, eventId, packageName)
    }
}

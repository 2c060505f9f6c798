/*
 * Keeps the launcher's stored private-profile app items in step with package add, change, remove
 * and suspend events. Each public handler opens a Room transaction, reads the current
 * private-profile items as a snapshot, picks the stored items of the affected package, and then
 * inserts, updates, deletes or moves items through RepositoryUtil while refreshing shortcuts. A
 * parentId of Int.MIN_VALUE marks a root-level item, and new root items are placed right after the
 * visible home items. Every parent id whose contents changed is collected, then its children are
 * renumbered and the folder item is refreshed through FolderHandler.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.room.RoomDataBaseHelper
import com.samsung.knox.securefolder.launcher.util.AppTimerHelper
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class LauncherAppsCallbackHelperImpl : LauncherAppsCallbackHelper, KoinComponent {

    private val tag = "LauncherAppsCallbackHelperImpl"

    private val history: History by inject(named("launcherHistory"))

    private val repositoryUtil: RepositoryUtil by inject()

    private val shortcutUtil: ShortcutUtil by inject()

    private val folderHandler: FolderHandler by inject()

    private val packageManagerHelper: PackageManagerHelper by inject()

    private val appTimerHelper: AppTimerHelper by inject()
    /**
     * Resolved from Koin on first use and read only by isPackageInstalledToMainUser.
     */
    private val mainUserId by lazy { getKoin().get<UserManagerWrapper>().mainUserId }

    /**
     * Reported items that match a stored item with == take over its parentId and position, so
     * their folder placement survives a package change. Unmatched items go to the root, numbered
     * from countOfHomeItems upward: with 5 visible home items, two new apps get positions 5 and 6.
     * The result holds every touched parent id, including Int.MIN_VALUE for root items.
     */
    private suspend fun addOrUpdateChangedApps(
        launcherApps: List<Item>,
        prevPackageApps: List<Item>,
        countOfHomeItems: Int
    ): List<Int> {
        val appsToInsert = ArrayList<Item>()
        val appsToUpdate = ArrayList<Item>()
        val parentsToRefresh = HashSet<Int>()
        var maxPosition = countOfHomeItems
        launcherApps.forEach { newApp ->
            val oldApp = try {
                // first throws NoSuchElementException when nothing matches, and the catch turns
                // that into null so the item takes the insert branch.
                prevPackageApps.first { it == newApp }
            } catch (e: NoSuchElementException) {
                null
            }

            oldApp?.let {
                newApp.parentId = it.parentId
                newApp.position = it.position
                appsToUpdate.add(newApp)
            } ?: run {
                // Int.MIN_VALUE marks an item without a parent folder
                newApp.parentId = Int.MIN_VALUE
                newApp.position = maxPosition
                appsToInsert.add(newApp)
                ++maxPosition
            }
            // The root marker is collected as well; updateFolderInfo skips it, but
            // sortRepositoryAppsByPosition renumbers the root level with it.
            parentsToRefresh.add(newApp.parentId)
        }

        // Only the unmatched items are inserted, while matched items only get their label and icon
        // refreshed.
        insertApps(appsToInsert)
        updateLabelAndIcon(appsToUpdate)
        return parentsToRefresh.toList()
    }

    private suspend fun insertApps(insertApps: ArrayList<Item>) {
        if (insertApps.isEmpty()) {
            return
        }

        repositoryUtil.insertAppList(insertApps)
    }

    /**
     * Uses the same placement rules as addOrUpdateChangedApps, but every reported item is passed
     * to a single insert, matched or not. The returned set includes Int.MIN_VALUE when any item
     * lands at the root.
     */
    private suspend fun insertLauncherApps(
        launcherApps: List<Item>,
        prevPackageApps: List<Item>,
        countOfHomeItems: Int
    ): Set<Int> {
        val parentsToRefresh = HashSet<Int>()
        var maxPosition = countOfHomeItems
        launcherApps.forEach { newApp ->
            val oldApp = try {
                prevPackageApps.first { it == newApp }
            } catch (e: NoSuchElementException) {
                null
            }

            oldApp?.let {
                newApp.parentId = it.parentId
                newApp.position = it.position
            } ?: run {
                newApp.parentId = Int.MIN_VALUE
                newApp.position = maxPosition
                ++maxPosition
            }
            parentsToRefresh.add(newApp.parentId)
        }
        repositoryUtil.insertAppList(launcherApps)
        return parentsToRefresh
    }

    private fun isEnabledPackage(packageName: String): Boolean {
        return packageManagerHelper.isEnabledPackage(packageName)
    }

    private fun isPackageInstalledToMainUser(packageName: String): Boolean {
        return packageManagerHelper.isPackageInstalledAsUser(packageName, mainUserId)
    }

    private fun isSystemApp(packageName: String): Boolean {
        return packageManagerHelper.isSystemApp(packageName)
    }

    /**
     * Determines if an item is currently visible on the home screen.
     *
     * An item is considered a visible home item if it is both NOT hidden
     * and does NOT have a parent folder/ID. This is used to calculate
     * the correct position for newly added or updated root-level apps.
     *
     * @return true if the item is a root-level, visible item; false otherwise.
     */
    private fun Item.isVisibleHomeItem(): Boolean {
        if (isHide()) {
            return false
        }
        return !hasParent()
    }

    /**
     * Keeps the items but hands them to the main user: they leave any folder, go to the root at
     * position Int.MAX_VALUE, lose their badge count and their shortcut. All of them are then
     * written in one update.
     */
    private suspend fun moveToMainUserType(appList: List<Item>) {
        appList.forEach { app ->
            app.position = Int.MAX_VALUE
            app.badgeCount = 0
            app.userType = UserType.MAIN_USER
            app.parentId = Int.MIN_VALUE
            shortcutUtil.removeShortcut(app)
        }
        repositoryUtil.updateAppList(appList)
    }

    /**
     * Stored items that are missing from the reported list are removed or moved, and their parent
     * ids are returned. Example: stored A and B, reported A only, so B is handled and its parentId
     * is returned.
     */
    private suspend fun removeChangedApps(
        launcherApps: List<Item>,
        prevPackageApps: List<Item>
    ): List<Int> {
        val removedApps = ArrayList<Item>()
        val parentsToRefresh = ArrayList<Int>()

        if (prevPackageApps.isEmpty().not()) {
            prevPackageApps.forEach { app ->
                if (launcherApps.contains(app).not()) {
                    removedApps.add(app)
                    parentsToRefresh.add(app.parentId)
                }
            }
            // This runs whenever stored items exist. If every stored item is still reported, the
            // list is empty and removeOrMoveApps only logs a warning.
            removeOrMoveApps(removedApps)
        }

        return parentsToRefresh
    }

    /**
     * The decision uses only the first item's package name, so callers pass items of a single
     * package. The icon drawable cache is cleared whichever branch runs.
     */
    private suspend fun removeOrMoveApps(packageApps: List<Item>) {
        if (packageApps.isEmpty()) {
            history.w(tag, "removeOrMoveApps() - AppList is empty!")
            return
        }

        val packageName = packageApps.first().packageName
        // A disabled package or a system app is deleted outright. An enabled, non-system package
        // is moved to the main user if it is installed there, and deleted otherwise. The
        // non-short-circuit or evaluates both checks.
        when (isEnabledPackage(packageName).not() or isSystemApp(packageName)) {
            true -> {
                removeRepositoryApps(packageApps)
            }

            false -> {
                when (isPackageInstalledToMainUser(packageName)) {
                    true -> {
                        moveToMainUserType(packageApps)
                    }
                    false -> removeRepositoryApps(packageApps)
                }
            }
        }
        repositoryUtil.removeIconDrawableCache(packageApps)
    }

    private suspend fun removeRepositoryApps(removedApps: List<Item>) {
        repositoryUtil.deleteAppList(removedApps)
        removedApps.forEach { app ->
            shortcutUtil.removeShortcut(app)
        }
    }

    /**
     * Renumbers the items of each parent as 0..n-1 in the order the repository returns them, and
     * writes back only the items whose position changed. Example: positions 0, 2, 3 become 0, 1,
     * 2, so two items are updated.
     */
    private suspend fun sortRepositoryAppsByPosition(folderIds: Set<Int>) {
        folderIds.forEach { folderId ->
            val apps = repositoryUtil.getProfileAppListInParent(folderId)
            val appsToUpdate = ArrayList<Item>()
            apps.forEachIndexed { position, app ->
                if (app.position != position) {
                    app.position = position
                    appsToUpdate.add(app)
                }
            }

            if (appsToUpdate.isNotEmpty()) {
                repositoryUtil.updateAppList(appsToUpdate)
            }
        }
    }

    private suspend fun updateFolder(folderItems: List<Item>) {
        folderItems.forEach { folderItem ->
            folderHandler.updateFolder(folderItem)
        }
    }

    /**
     * Looks up each changed parent in the folder items taken from the snapshot before any writes.
     * The root marker is skipped, and an id with no folder item is only logged.
     */
    private suspend fun updateFolderInfo(
        updatedFolders: Set<Int>,
        folderItemsOnRepository: List<Item>
    ) {
        updatedFolders.forEach { folderId ->
            if (folderId == Int.MIN_VALUE) {
                return@forEach
            }

            try {
                val folder = folderItemsOnRepository.first { it.id == folderId }
                folderHandler.updateFolder(folder)
            } catch (e: NoSuchElementException) {
                history.w(tag, "updateFolders() - Cannot found folder($folderId)!")
            }
        }
    }

    /**
     * Updates each item's label and icon on its own, then refreshes the shortcuts once for the
     * whole batch.
     */
    private suspend fun updateLabelAndIcon(updatedApps: List<Item>) {
        if (updatedApps.isEmpty()) {
            return
        }

        updatedApps.forEach { item ->
            repositoryUtil.updateAppLabelAndIcon(item)
        }
        shortcutUtil.updateShortcuts()
    }

    private fun updateShortcutItem(shortcutUpdateList: List<Item>) {
        shortcutUpdateList.forEach {
            shortcutUtil.updateShortcutView(it)
        }
    }

    /**
     * Handles the event when a new package is added to the device.
     *
     * This function is responsible for processing a new app installation.
     * It first calculates the correct position for the new app on the home screen
     * based on the number of existing visible items. Then, it inserts the new
     * app information into the repository. Finally, it updates the info of any
     * parent folders that might contain the new app.
     *
     * @param packageName The package name of the newly added app.
     * @param launcherApps The list of [Item] objects representing the app to be added.
     */
    override suspend fun onPackageAdded(packageName: String, launcherApps: List<Item>) {
        // An empty list is logged as an error, and nothing is read or written.
        if (launcherApps.isEmpty()) {
            history.e(tag, "onPackageAdded($packageName) - Cannot found launcher apps!")
            return
        }

        history.i(
            tag,
            "onPackageAdded() packageName[$packageName], launcherApps[${launcherApps.joinToString()}]"
        )

        val dataBase: RoomDataBaseHelper = get()
        // The snapshot read and all writes run inside one database transaction.
        dataBase.withTransaction {
            val prevPrivateProfileApps = repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
            val prevPackageApps = prevPrivateProfileApps.filter { it.packageName == packageName }
            // New root items are appended after this count of items that are neither hidden nor
            // inside a folder.
            val countOfHomeItems = prevPrivateProfileApps.filter {
                it.isVisibleHomeItem()
            }.size
            val folderItems = prevPrivateProfileApps.filter { it.isFolder() }
            // Items of this package that are already stored keep their folder and position, so a
            // reinstall lands in the same place.
            val updatedFolders =
                insertLauncherApps(launcherApps, prevPackageApps, countOfHomeItems)
            updateFolderInfo(updatedFolders, folderItems)
        }
    }

    /**
     * Updates follow the set of launcher items that the package now reports. Matching items are
     * updated, new ones are inserted and stored ones no longer reported are removed or moved. Both
     * steps use the same pre-change snapshot, and their parent ids are merged into one set.
     */
    override suspend fun onPackageChanged(
        packageName: String,
        launcherApps: List<Item>
    ) {
        history.i(
            tag,
            "onPackageChanged() packageName[$packageName], launcherApps[${launcherApps.joinToString()}]"
        )
        val dataBase: RoomDataBaseHelper = get()
        dataBase.withTransaction {
            val prevPrivateProfileApps = repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
            val prevPackageApps = prevPrivateProfileApps.filter { it.packageName == packageName }
            val countOfHomeItems = prevPrivateProfileApps.filter {
                it.isVisibleHomeItem()
            }.size
            val folderItems = prevPrivateProfileApps.filter { it.isFolder() }

            val updatedFolders = HashSet<Int>()
            updatedFolders.addAll(
                addOrUpdateChangedApps(launcherApps, prevPackageApps, countOfHomeItems)
            )
            updatedFolders.addAll(removeChangedApps(launcherApps, prevPackageApps))

            // Renumbering runs after all inserts and removals, so the gaps left by removed items
            // are closed before the folders are refreshed.
            sortRepositoryAppsByPosition(updatedFolders)
            updateFolderInfo(updatedFolders, folderItems)
        }
    }

    /**
     * Every stored item of the package is removed or moved. Its parents are deduplicated with
     * toSet, then renumbered and refreshed.
     */
    override suspend fun onPackageRemoved(packageName: String) {
        history.i(tag, "onPackageRemoved($packageName)")
        val dataBase: RoomDataBaseHelper = get()
        dataBase.withTransaction {
            val prevPrivateProfileApps = repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
            val removedApps = prevPrivateProfileApps.filter {
                it.packageName == packageName
            }

            if (removedApps.isEmpty()) {
                history.i(tag, "onPackageRemoved($packageName) - Cannot found app from package name[$packageName]")
                // This returns from the transaction block only, so nothing is written.
                return@withTransaction
            }

            val parentsToRefresh = removedApps.map { it.parentId }.toSet()
            val folderItems = prevPrivateProfileApps.filter { it.isFolder() }
            removeOrMoveApps(removedApps)
            sortRepositoryAppsByPosition(parentsToRefresh)
            updateFolderInfo(parentsToRefresh, folderItems)
        }
    }

    /**
     * Only items whose suspended flag differs from isSuspended are changed. Their label is
     * recomputed through appTimerHelper, and their non-root parents are collected. Every matched
     * item is logged, changed or not.
     */
    override suspend fun onPackagesSuspendedChange(
        suspendedPackage: List<String>,
        isSuspended: Boolean
    ) {
        val dataBase: RoomDataBaseHelper = get()
        dataBase.withTransaction {
            val prevApps = repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
            val updatedApps = prevApps.filter { suspendedPackage.contains(it.packageName) }
            val updateLists: ArrayList<Item> = ArrayList()
            val updatedFolders = ArrayList<Int>()

            updatedApps.forEach { item ->
                if (item.itemSuspended != isSuspended) {
                    item.itemSuspended = isSuspended
                    item.label = appTimerHelper.getLabel(item.packageName, item.label)
                    updateLists.add(item)

                    if (item.parentId != Int.MIN_VALUE) {
                        updatedFolders.add(item.parentId)
                    }
                }

                history.i(
                    tag,
                    "onPackagesSuspendedChange() packageName[${item.packageName}], isSuspended[${item.itemSuspended}]"
                )
            }
            // This is called even when no item changed, in which case the list is empty.
            repositoryUtil.updateAppList(updateLists)

            // The folders come from the snapshot, so a parent listed twice still yields one folder
            // item.
            val folderItems: List<Item> = prevApps.filter { updatedFolders.contains(it.id) }
            updateFolder(folderItems)

            // Shortcut views are refreshed for every item of the listed packages, including
            // unchanged ones, and for the affected folders.
            updateShortcutItem(updatedApps + folderItems)
        }
    }
}

/*
 * Keeps Secure Folder launcher folders in the item repository consistent with the apps placed in
 * them. It creates folders, adds apps to them, moves apps back to home, renames and updates
 * folders, and releases folders that are broken or hold too few apps. Each of these operations
 * reads the private-profile items, changes parent ids, positions, icons and badge counts on the
 * Item objects themselves, and then writes the changed items back. Most of the multi-step edits
 * run inside one Room transaction. Shortcut views are refreshed or removed alongside the stored
 * folder rows.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import android.content.Context
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.ext.toByteArray
import com.samsung.knox.securefolder.common.helper.graphic.FolderIconHelper
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.model.AppIconInfo
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.room.RoomDataBaseHelper
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class FolderHandlerImpl : FolderHandler, KoinComponent {

    /**
     * Log tag passed to the history calls.
     */
    private val tag = FolderHandlerImpl::class.java.simpleName

    private val history: History by inject(qualifier = named("launcherHistory"))
    private val repositoryUtil: RepositoryUtil by inject()
    private val folderIconHelper: FolderIconHelper by inject()
    private val folderIdGenerator: FolderIdGenerator by inject()
    private val shortcutUtil: ShortcutUtil by inject()
    /**
     * Read lazily from the injected Context; it becomes the package name stored on new folder
     * items.
     */
    private val packageName: String by lazy { get<Context>().packageName }

    /**
     * A folder holding zero or one app is released instead of updated.
     */
    private fun canReleaseFolder(remainedApps: List<Item>): Boolean {
        return remainedApps.size <= 1
    }

    /**
     * Each AppIconInfo takes its list index as its order, so the caller's list order sets the
     * order inside the folder icon.
     */
    private fun convertToAppIconInfoList(appList: List<Item>): List<AppIconInfo> {
        val result = ArrayList<AppIconInfo>(appList.size)
        appList.forEachIndexed { index, item ->
            result.add(
                AppIconInfo(
                    item.activityName,
                    item.label,
                    item.icon,
                    index,
                    item.itemSuspended
                )
            )
        }
        return result
    }

    /**
     * Expects at least two apps, because getFolderPosition reads appList[1]; the badge count is
     * the sum of the apps' badges.
     */
    private suspend fun createFolderItem(appList: List<Item>): Item {
        if (appList.isEmpty()) {
            throw IllegalArgumentException("appList is empty!!")
        }
        return Item(
            id = getNewFolderId(),
            packageName = packageName,
            icon = getFolderIcon(appList),
            position = getFolderPosition(appList),
            userType = UserType.PRIVATE_PROFILE,
            itemType = ItemType.Folder,
            badgeCount = appList.sumBy { it.badgeCount }
        )
    }

    /**
     * Returns 1 when the first app sits after the second, since the folder then takes one slot
     * less. For example, first at 5 and second at 2 gives 1, so the folder goes to 4; first at 2
     * and second at 5 gives 0, so it goes to 2.
     */
    private fun getCountBeforeDroppedItem(
        appList: List<Item>,
        droppedItemPosition: Int
    ): Int {
        // substitution folder position from dropped item on home screen
        return if (droppedItemPosition > appList[1].position) 1 else 0
    }

    /**
     * The !! means a null icon from the helper throws instead of being stored.
     */
    private fun getFolderIcon(appList: List<Item>): ByteArray {
        return folderIconHelper.createFolderIcon(
            convertToAppIconInfoList(appList), -857085463
        )!!.toByteArray()
    }

    private fun getFolderPosition(appList: List<Item>): Int {
        return appList.first().position.let { firstPosition ->
            (firstPosition - getCountBeforeDroppedItem(appList, firstPosition))
        }
    }

    /**
     * Selects folders whose parent is not home, which are nested inside another parent.
     */
    private suspend fun getMovingFolderList(): List<Item> {
        return repositoryUtil.getVisibleAppListAsUser(UserType.PRIVATE_PROFILE)
            .filter(::isNotFolderAtHome)
    }

    private suspend fun getNewFolderId(): Int {
        return folderIdGenerator.getNextFolderId()
    }

    /**
     * Moves apps to home at consecutive positions from homePosition; for example, three apps with
     * homePosition 7 land at 7, 8 and 9.
     */
    private fun getReleasedApps(
        remainedApps: List<Item>,
        homePosition: Int
    ): List<Item> {
        return remainedApps.mapIndexed { index, item ->
            updateParentAndPosition(item, Int.MIN_VALUE, index + homePosition)
        }
    }

    /**
     * Renumbers the apps 0, 1, 2… inside the folder, in list order.
     */
    private fun getUpdateAppsOnFolder(
        folder: Item,
        appList: List<Item>
    ): List<Item> {
        return appList.mapIndexed { index, item ->
            updateParentAndPosition(
                item,
                folder.id,
                index
            )
        }
    }

    /**
     * Reindexes the home items that remain after the folder's apps leave, leaving a slot at
     * folder.position. For example, with apps at 5 and 2 the folder goes to 4 and reading starts
     * at index 2: indexes 2 and 3 keep their value, and index 4 onward becomes 5 onward. Items
     * before the smallest moved position are not returned.
     */
    private suspend fun getUpdateItemsOnHome(
        folder: Item,
        appsOnFolder: List<Item>
    ): List<Item> {
        val result = ArrayList<Item>()
        // Finds the smallest home position among the apps being folded.
        var firstChangingPosition = appsOnFolder.first().position
        appsOnFolder.forEach {
            if (firstChangingPosition > it.position) {
                firstChangingPosition = it.position
            }
        }

        repositoryUtil.getProfileAppListInParent(Int.MIN_VALUE)
            .minus(appsOnFolder.toSet())
            .forEachIndexed { index, item ->
                if (index < firstChangingPosition) {
                    return@forEachIndexed
                }
                val newPosition = if (index < folder.position) index else index + 1
                item.position = newPosition
                result.add(item)
            }

        return result
    }

    /**
     * Builds every item to write when removingApp leaves the folder. The outcome depends on how
     * many apps would stay in the folder.
     */
    private suspend fun getUpdatedAppListForMoveToHome(
        folder: Item,
        removingApp: Item,
        dragItemList: List<Item>
    ): ArrayList<Item> {
        val allItems = repositoryUtil.getVisibleAppListAsUser(UserType.PRIVATE_PROFILE)
            .groupBy { it.parentId }
        val remainedApps = allItems[folder.id]?.minus(dragItemList.toSet()) ?: emptyList()
        val appsOnHome = allItems[Int.MIN_VALUE]
        // Home item count, so the removed app goes to the end of home; it is Int.MAX_VALUE if
        // nothing is on home.
        val lastPostion = appsOnHome?.size ?: Int.MAX_VALUE

        val result = ArrayList<Item>()
        when (remainedApps.size) {
            // The folder empties, so the removed app takes the folder's home slot and the folder
            // is deleted.
            0 -> {
                updateParentAndPosition(
                    removingApp,
                    Int.MIN_VALUE,
                    folder.position
                )
                removeFolderWithoutItemSorting(folder)
            }
            // One app would stay, so the folder is released: that app takes the folder's slot, and
            // the removed app goes to the end of home.
            1 -> {
                updateParentAndPosition(
                    removingApp,
                    Int.MIN_VALUE,
                    lastPostion
                )
                result.addAll(getReleasedApps(remainedApps, folder.position))
                removeFolderWithoutItemSorting(folder)
            }
            else -> {
                updateParentAndPosition(
                    removingApp,
                    Int.MIN_VALUE,
                    lastPostion
                )
                result.addAll(getUpdatedApps(remainedApps))
                updateFolderInfo(folder, remainedApps)
                result.add(folder)
            }
        }
        // removingApp is added in every case, after its parent and position were changed above.
        result.add(removingApp)
        return result
    }

    private fun getUpdatedApps(remainedApps: List<Item>): List<Item> {
        return remainedApps.mapIndexed { index, item ->
            item.position = index
            item
        }
    }

    private fun isMovingItem(
        homeItemId: Int,
        addingAppId: Int
    ) = homeItemId == addingAppId

    private fun isNeedToUpdatePositionItem(
        index: Int,
        startChangingPosition: Int
    ) = index > startChangingPosition

    // A parent id of Int.MIN_VALUE means the item sits on home
    private fun isNotFolderAtHome(item: Item) =
        item.isFolder() && (item.parentId != Int.MIN_VALUE)

    private fun isTargetFolder(
        item: Item,
        folder: Item
    ) = (item.id == folder.id)

    /**
     * Deletes only the folder row and its shortcut; callers place the folder's apps themselves.
     */
    private suspend fun removeFolderWithoutItemSorting(folder: Item) {
        repositoryUtil.removeFolderWithoutFolderAppList(folder)
        shortcutUtil.removeShortcut(folder)
    }

    /**
     * Changes the folder object and its shortcut view only; persisting the folder is left to the
     * caller.
     */
    private fun updateFolderInfo(
        folder: Item,
        appsOnFolder: List<Item>
    ) {
        folder.icon = getFolderIcon(appsOnFolder)
        folder.badgeCount = appsOnFolder.sumBy { it.badgeCount }
        shortcutUtil.updateShortcutView(folder)
    }

    /**
     * Mutates the given item and returns the same instance.
     */
    private fun updateParentAndPosition(
        item: Item,
        parentId: Int,
        position: Int
    ): Item {
        return item.apply {
            this.parentId = parentId
            this.position = position
        }
    }

    override suspend fun addAppToFolder(folder: Item, addingApp: Item) {
        // Runs as one transaction so the moved app, the shifted home items and the folder are
        // written together.
        get<RoomDataBaseHelper>().withTransaction {
            val addingItemOnHome = repositoryUtil.getItem(addingApp.id)
                ?: throw IllegalStateException("Cannot found Item[${addingApp.id}]!!")
            val startChangingPosition = addingItemOnHome.position
            val allItems = repositoryUtil.getVisibleAppListAsUser(UserType.PRIVATE_PROFILE)
                .groupBy { it.parentId }
            val appsOnHome = allItems[Int.MIN_VALUE] ?: emptyList()
            val appsOnFolder = allItems[folder.id] ?: emptyList()
            val updatedList = ArrayList<Item>()
            // Walks the home items in list order, using each item's index in that list as its
            // slot.
            appsOnHome.forEachIndexed { index, item ->
                val isUpdated = if (isMovingItem(item.id, addingApp.id)) {
                    // The added app becomes the last entry in the folder.
                    updateParentAndPosition(item, folder.id, appsOnFolder.size)
                    true
                } else {
                    // This block runs only once, because it sets addingApp.parentId away from
                    // home.
                    if (addingApp.parentId == Int.MIN_VALUE) {
                        addingApp.parentId = folder.id
                        addingApp.position = appsOnFolder.size
                        updatedList.add(addingApp)
                    }
                    // The item that updated addingApp may also sit after the moved app and shift.
                    if (isNeedToUpdatePositionItem(index, startChangingPosition)) {
                        item.position -= 1
                        true
                    } else {
                        false
                    }
                }
                // The folder's icon and badge are rebuilt from its current apps plus the added
                // one.
                if (isTargetFolder(item, folder)) {
                    updateFolderInfo(item, appsOnFolder.plus(addingApp))
                    updatedList.add(item)
                } else if (isUpdated) {
                    updatedList.add(item)
                }
            }
            if (updatedList.isEmpty().not()) {
                repositoryUtil.updateAppList(updatedList)
            }
        }
    }

    override fun changeSorting(isCustomOrdering: Boolean) {
        // Runs asynchronously on the injected scope, so the caller does not wait for the updates.
        val scope: CoroutineScope = get()
        scope.launch {
            repositoryUtil.getVisibleAppListAsUser(UserType.PRIVATE_PROFILE)
                .groupBy { it.parentId }
                .run {
                    val appsOnHome = get(Int.MIN_VALUE) ?: return@launch
                    // Each home folder that has apps goes through updateFolder, which may also
                    // release folders holding one app or none.
                    appsOnHome.filter { it.isFolder() }.forEach { folder ->
                        val appsOnFolder = this[folder.id]
                        if (appsOnFolder != null) {
                            updateFolder(folder, appsOnFolder)
                        }
                    }
                }
        }
    }

    override suspend fun createFolder(appList: List<Item>) {
        history.i(tag, "createFolder($appList)")
        get<RoomDataBaseHelper>().withTransaction {
            // Both must run before getUpdateAppsOnFolder, which rewrites the apps' parentId and
            // position in place; the folder position and the home reindexing use their home positions.
            val folderItem = createFolderItem(appList)
            val updatedAppsOnHome =
                getUpdateItemsOnHome(folderItem, appList)
            val updatedAppsOnFolder = getUpdateAppsOnFolder(folderItem, appList)

            repositoryUtil.insertAppList(listOf(folderItem))
            repositoryUtil.updateAppList(updatedAppsOnHome + updatedAppsOnFolder)
        }
    }

    /**
     * Closes gaps among the siblings left in the first dragged item's parent. It needs at least
     * one id, because it reads addingItems[0].
     */
    override suspend fun dragItemFolderPositionUpdate(parentId: Int, addingApps: List<Int>) {
        get<RoomDataBaseHelper>().withTransaction {
            val addingItems = repositoryUtil.getItemList(addingApps)
            // Does nothing when both the target parent and the dragged items' current parent are
            // folders.
            if (parentId != Int.MIN_VALUE && addingItems[0].parentId != Int.MIN_VALUE) {
                return@withTransaction
            }
            val toUpdateAppList =
                repositoryUtil.getProfileAppListInParent(addingItems[0].parentId)
                    .minus(addingItems.toSet())
                    .mapIndexedNotNull { index, item ->
                        if (index != item.position) {
                            item.position = index
                            item
                        } else {
                            null
                        }
                    }
            if (toUpdateAppList.isEmpty()) {
                return@withTransaction
            }
            repositoryUtil.updateAppList(toUpdateAppList)
        }
    }

    override suspend fun editFolderName(folder: Item, name: String) {
        folder.label = name
        repositoryUtil.updateAppList(listOf(folder))
        shortcutUtil.updateShortcutView(folder)
    }

    /**
     * Koin lookups for inject and get use the global context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Runs in one transaction so the folder deletion or update and the app moves are applied
     * together.
     */
    override suspend fun moveAppToHome(
        folder: Item,
        removingApp: Item,
        dragItemList: List<Item>
    ) {
        get<RoomDataBaseHelper>().withTransaction {
            val updatedList = getUpdatedAppListForMoveToHome(
                folder,
                removingApp,
                dragItemList,
            )
            repositoryUtil.updateAppList(updatedList)
        }
    }

    /**
     * Appends each nested folder to the end of home; for example, with the last home position at
     * 10, two folders get 11 and 12.
     */
    override suspend fun moveInvalidFoldersToHome() {
        val movingList = getMovingFolderList()
        if (movingList.isEmpty()) {
            return
        }
        val lastPosition =
            repositoryUtil.getLastPositionAsParentId(Int.MIN_VALUE)

        var movingPosition = lastPosition
        movingList.forEach { item ->
            item.position = ++movingPosition
            item.parentId = Int.MIN_VALUE
        }
        repositoryUtil.updateAppList(movingList)
        history.w(tag, "moveInvalidFoldersToHome() - ${movingList.lineToString()}")
    }

    /**
     * Finds groups whose parent id is neither home nor any existing folder id, and moves their
     * items to the end of home.
     */
    override suspend fun releaseInvalidFolders() {
        repositoryUtil.getVisibleAppListAsUser(UserType.PRIVATE_PROFILE).apply {
            val appsOnAnyFolder = groupBy { it.parentId }
            val allFolders = filter { it.isFolder() }
            val allFolderIds = allFolders.map { it.id }
            // Appending starts at the home item count.
            var position = appsOnAnyFolder[Int.MIN_VALUE]?.size ?: 0
            val updatedList = ArrayList<Item>()
            appsOnAnyFolder.forEach { (key, value) ->
                if (key == Int.MIN_VALUE || allFolderIds.contains(key)) {
                    return@forEach
                }
                history.e(tag, "releaseInvalidFolders() - Found invalid folder[$key]'s items $value")
                value.forEach { item ->
                    item.parentId = Int.MIN_VALUE
                    item.position = position++
                    updatedList.add(item)
                }
                // The missing folder's shortcut is removed using an Item built from that id alone.
                shortcutUtil.removeShortcut(Item(id = key))
            }
            if (updatedList.isEmpty()) {
                // This return exits releaseInvalidFolders itself, so nothing is written when
                // nothing was moved.
                return
            }
            repositoryUtil.updateAppList(updatedList.toList())
        }
    }

    override suspend fun removeFolder(folder: Item) {
        repositoryUtil.deleteFolder(folder)
        shortcutUtil.removeShortcut(folder)
    }

    /**
     * Loads the folder's current apps and then applies the same rules as the overload below.
     */
    override suspend fun updateFolder(folder: Item) {
        val appsOnFolder = repositoryUtil.getProfileAppListInParent(folder.id)
        updateFolder(folder, appsOnFolder)
    }

    override suspend fun updateFolder(folder: Item, appList: List<Item>) {
        // With two or more apps, only the icon, built in position order, and the label are stored.
        if (canReleaseFolder(appList).not()) {
            updateFolderInfo(folder, appList.sortedBy { it.position })
            repositoryUtil.updateAppLabelAndIcon(folder)
            return
        }

        val lastPosition =
            repositoryUtil.getLastPositionAsParentId(Int.MIN_VALUE)
        // The released apps land after the last home position.
        val updatedList = getReleasedApps(appList, lastPosition + 1)
        repositoryUtil.updateAppList(updatedList)
        // Deletes the folder row and its shortcut after its apps have been moved out.
        removeFolder(folder)
    }
}

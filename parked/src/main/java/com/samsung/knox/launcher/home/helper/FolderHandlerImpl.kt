/*
 * Maintains launcher folders for the profile user: creating them from dropped apps, adding and
 * removing apps, renaming them, refreshing their icon and badge, and releasing folders left with
 * one app or none. A parentId of Int.MIN_VALUE marks an item on the home grid, while apps inside a
 * folder carry the folder's id as parentId, so most methods group the visible profile items by
 * parentId and renumber positions within a group. Item objects are changed in place and then
 * written back through RepositoryUtil, and the multi-step edits run inside a RoomDataBaseHelper
 * transaction. Changes to a folder's icon, badge or label are also pushed to its shortcut through
 * ShortcutUtil.
 */
package com.samsung.knox.launcher.home.helper

import android.content.Context
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.common.ext.toByteArray
import com.samsung.knox.common.helper.graphic.FolderIconHelper
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.helper.launcher.ShortcutUtil
import com.samsung.knox.common.model.AppIconInfo
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.room.RoomDataBaseHelper
import com.samsung.knox.launcher.util.RepositoryUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Dependencies come from Koin on first use, so a Koin context must be started before any method
 * runs.
 */
class FolderHandlerImpl : KoinComponent, FolderHandler {

    private val tag = "FolderHandlerImpl"
    private val history: History by inject(named("launcherHistory"))
    private val repositoryUtil: RepositoryUtil by inject()
    private val folderIconHelper: FolderIconHelper by inject()
    private val folderIdGenerator: FolderIdGenerator by inject()
    private val shortcutUtil: ShortcutUtil by inject()

    /**
     * Read lazily from the Koin Context and stored as the packageName of each folder item this
     * class creates.
     */
    private val packageName: String by lazy { getKoin().get<Context>().packageName }

    override suspend fun updateFolder(folder: Item) {
        // inProfile에 있는 폴더의 위치는 inHome(-2147483648L)이고
        // 그 폴더에 속한 아이템들은 해당 폴더의 아이디가 parentId이다.
        val appList = repositoryUtil.getProfileAppListInParent(folder.id)
        // Delegates to the overload below, which either refreshes the folder or dissolves it.
        updateFolder(folder, appList)
    }

    override suspend fun updateFolder(folder: Item, appList: List<Item>) {
        // 앱이 하나 이하인 경우 폴더를 해체 한다.(앱 하나만 폴더안에 있으면 그 폴더는 무의미 하므로)
        if (canReleaseFolder(appList)) {
            // 폴더의 위치는 홈에 나와야 하는 곳의 position을 얻는다.
            val lastPosition = repositoryUtil.getLastPositionAsParentId(Int.MIN_VALUE)
            val releasedApps: List<Item> = getReleasedApps(appList, lastPosition + 1)
            repositoryUtil.updateAppList(releasedApps) // 해체한 아이템 업데이트
            // Runs after the apps are saved under the home parent, so they are already out of the
            // folder when it is deleted.
            removeFolder(folder) // 폴더 삭제
            return
        }
        // The apps are sorted by position first, so the folder icon shows them in their folder
        // order.
        updateFolderInfo(folder, appList.sortedBy { it.position })
        repositoryUtil.updateAppLabelAndIcon(folder)
    }

    private fun canReleaseFolder(remainedApps: List<Item>): Boolean = remainedApps.size <= 1

    private fun convertToAppIconInfoList(appList: List<Item>) =
        appList.mapIndexed { i, item ->
            AppIconInfo(item.activityName, item.label, item.icon, i, item.itemSuspended)
        }

    private suspend fun createFolderItem(appList: List<Item>): Item {
        // Needs at least two items in practice, because getFolderPosition also reads appList[1].
        require(appList.isNotEmpty()) { "appList is empty!!" }
        return Item(
            id = getNewFolderId(),
            packageName = packageName,
            user = UserType.USER_PROFILE,
            position = getFolderPosition(appList),
            icon = getFolderIcon(appList),
            itemType = ItemType.Folder,
            badgeCount = appList.sumOf { it.badgeCount }
        )
    }

    private fun getCountBeforeDroppedItem(appList: List<Item>, droppedItemPosition: Int) =
        if (droppedItemPosition > appList[1].position) 1 else 0

    private fun getFolderIcon(appList: List<Item>) =
        folderIconHelper.createFolderIcon(
            convertToAppIconInfoList(appList),
            -857085463
        ).toByteArray()

    /**
     * For example, a dropped item at 4 and a second item at 2 give a folder position of 3. With
     * the second item at 6, the folder keeps position 4.
     */
    private fun getFolderPosition(appList: List<Item>): Int =
        appList.first().position.let { droppedItemPosition ->
            droppedItemPosition - getCountBeforeDroppedItem(appList, droppedItemPosition)
        }

    /**
     * Selects folders whose parent is not the home grid, which means folders placed inside another
     * container.
     */
    private suspend fun getMovingFolderList(): List<Item> =
        repositoryUtil.getVisibleAppListAsUser(UserType.USER_PROFILE).filter { isNotFolderAtHome(it) }

    private suspend fun getNewFolderId(): Int =
        folderIdGenerator.getNextFolderId()

    /**
     * Changes the given items in place. For example, a homePosition of 5 with two apps puts them
     * at 5 and 6 on the home grid.
     */
    private fun getReleasedApps(remainedApps: List<Item>, homePosition: Int): List<Item> =
        mutableListOf<Item>().apply {
            remainedApps.forEachIndexed { i, item ->
                item.parentId = Int.MIN_VALUE
                item.position = i + homePosition
                add(item)
            }
        }

    /**
     * Changes each app in place so that it belongs to the folder, with positions 0, 1, … following
     * the order of appList.
     */
    private fun getUpdateAppsOnFolder(folder: Item, appList: List<Item>): List<Item> =
        appList.onEachIndexed { i, item ->
            item.apply {
                updateParentAndPosition(folder.id, i)
            }
        }

    private suspend fun getUpdateItemsOnHome(folder: Item, appsOnFolder: List<Item>): List<Item> =
        ArrayList<Item>().apply {
            // Must run while appList still holds its home positions. Home entries whose index in
            // the remaining list is below this minimum keep their positions.
            val minPosition = appsOnFolder.minOf { it.position }
            val currentHomeList = repositoryUtil.getProfileAppListInParent(Int.MIN_VALUE)
            (currentHomeList - appsOnFolder.toSet()).forEachIndexed { i, item ->
                if (i >= minPosition) {
                    // Leaves a gap at the folder's slot. With minPosition 2 and folder.position 3,
                    // index 2 stays at 2 and index 3 moves to 4.
                    item.position = if (i >= folder.position) i + 1 else i
                    add(item)
                }
            }
        }

    private suspend fun getUpdatedAppListForMoveToHome(
        folder: Item,
        removingApp: Item,
        dragItemList: List<Item>
    ): ArrayList<Item> {
        val appList = repositoryUtil.getVisibleAppListAsUser(UserType.USER_PROFILE)
        val groupedList = appList.groupBy { it.parentId }
        val profileItemList =
            groupedList[folder.id]?.minus(dragItemList.toSet()) ?: emptyList()
        // The count of home items becomes the next free home slot for the removed app. When no
        // home group exists, Int.MAX_VALUE is used.
        val homeItemPositionEnd = groupedList[Int.MIN_VALUE]?.size ?: Int.MAX_VALUE

        return arrayListOf<Item>().apply {
            when (profileItemList.size) {
                0 -> {
                    // With no app left, the removed app takes the folder's own home slot and the
                    // folder is deleted.
                    removingApp.updateParentAndPosition(Int.MIN_VALUE, folder.position)
                    removeFolderWithoutItemSorting(folder)
                }
                1 -> {
                    removingApp.updateParentAndPosition(
                        Int.MIN_VALUE, homeItemPositionEnd
                    )
                    // With one app left, the folder is dissolved: that app takes the folder's slot
                    // and the removed app goes to the end of home.
                    addAll(getReleasedApps(profileItemList, folder.position))
                    removeFolderWithoutItemSorting(folder)
                }
                else -> {
                    removingApp.updateParentAndPosition(
                        Int.MIN_VALUE, homeItemPositionEnd
                    )
                    // Two or more apps stay, so they are renumbered 0 to n-1, the folder icon and
                    // badge are rebuilt from them, and the folder is saved again.
                    addAll(getUpdatedApps(profileItemList))
                    updateFolderInfo(folder, profileItemList)
                    add(folder)
                }
            }
            // The removed app is always part of the result, whatever branch ran.
            add(removingApp)
        }
    }

    private fun getUpdatedApps(remainedApps: List<Item>): List<Item> =
        mutableListOf<Item>().apply {
            remainedApps.forEachIndexed { i, item ->
                item.position = i
                add(item)
            }
        }

    private fun isMovingItem(homeItemId: Int, addingAppId: Int) = homeItemId == addingAppId

    private fun isNeedToUpdatePositionItem(index: Int, startChangingPosition: Int) =
        index > startChangingPosition

    private fun isNotFolderAtHome(item: Item) =
        item.isFolder && item.parentId != Int.MIN_VALUE

    private fun isTargetFolder(item: Item, folder: Item) = item.id == folder.id

    /**
     * Deletes the folder through a repository call that leaves the folder's apps alone, because
     * the callers have already placed those apps themselves.
     */
    private suspend fun removeFolderWithoutItemSorting(folder: Item) {
        repositoryUtil.removeFolderWithoutFolderAppList(folder)
        shortcutUtil.removeShortcut(folder)
    }

    /**
     * Only changes the folder object and its shortcut view. Callers still have to save the folder
     * to the database.
     */
    private fun updateFolderInfo(folder: Item, appsOnFolder: List<Item>) {
        folder.icon = getFolderIcon(appsOnFolder)
        folder.badgeCount = appsOnFolder.sumOf { it.badgeCount }
        shortcutUtil.updateShortcutView(folder)
    }

    private fun Item.updateParentAndPosition(parentId: Int, position: Int) =
        apply {
            this.parentId = parentId
            this.position = position
        }

    override suspend fun addAppToFolder(folder: Item, addingApp: Item) {
        // The reads, shifts and writes run in a single transaction, so positions are computed and
        // stored against the same snapshot.
        getKoin().get<RoomDataBaseHelper>().withTransaction {
            val changeAppList = arrayListOf<Item>()
            // Adding된 아이템의 원래 홈의 위치
            val startChangingPosition =
                repositoryUtil.getItem(addingApp.id)?.position
                    ?: throw IllegalStateException("Cannot found Item[${addingApp.id}]!!")

            // Visible profile items grouped by parentId: the Int.MIN_VALUE group is the home grid,
            // and the folder.id group holds the folder's current apps.
            val groupedList =
                repositoryUtil.getVisibleAppListAsUser(UserType.USER_PROFILE)
                    .groupBy { it.parentId }

            // Adding된 아이템이 있는 홈화면 위치의 아이템 리스트를 가져온다.
            val homeAppList = groupedList[Int.MIN_VALUE] ?: emptyList()

            // 폴더아이템 아이디에 해당하는 아이템들을 가져오는 작업
            val folderAppList = groupedList[folder.id] ?: emptyList()

            homeAppList.forEachIndexed { i, item ->
                var isChanged = false
                if (isMovingItem(item.id, addingApp.id)) {
                    // The app goes to the end of the folder. Its new position equals the folder's
                    // app count before the add.
                    item.updateParentAndPosition(folder.id, folderAppList.size)
                    isChanged = true
                } else {
                    // The passed-in addingApp is updated and queued only once, because this check
                    // fails after its parentId is set to the folder id.
                    if (addingApp.parentId == Int.MIN_VALUE) {
                        addingApp.parentId = folder.id
                        addingApp.position = folderAppList.size
                        changeAppList.add(addingApp)
                    }
                    // Compares the list index with the app's stored home position. For example,
                    // with the app at 2, the entries at indices 3, 4 and 5 each move back one
                    // slot.
                    if (isNeedToUpdatePositionItem(i, startChangingPosition)) { // 삭제될 위치의 뒤에있는 아이템들
                        // 아이템 위치 한개씩 땡겨주는 작업
                        item.position -= 1
                        isChanged = true
                    }
                }
                if (isTargetFolder(item, folder)) {
                    // The new app counts toward the icon and badge even though it is not yet among
                    // the stored folder apps.
                    updateFolderInfo(item, folderAppList.plus(addingApp))
                    isChanged = true
                }
                if (isChanged) {
                    changeAppList.add(item)
                }
            }

            if (changeAppList.isNotEmpty()) {
                repositoryUtil.updateAppList(changeAppList)
            }
        }
    }

    override fun changeSorting(isCustomOrdering: Boolean) {

        // Runs in the Koin CoroutineScope and returns at once, so callers do not wait for the
        // refresh to finish.
        getKoin().get<CoroutineScope>().launch {
            val itemListInProfile =
                repositoryUtil.getVisibleAppListAsUser(UserType.USER_PROFILE)
                    .groupBy { it.parentId }

            itemListInProfile[Int.MIN_VALUE]?.let { appList ->
                val folderGroup = appList.filter { it.isFolder }
                // Each home folder that has apps goes through updateFolder, so a folder holding a
                // single app is dissolved here as well.
                folderGroup.forEach { folder ->
                    itemListInProfile[folder.id]?.let { appsOnFolder ->
                        updateFolder(folder, appsOnFolder)
                    }
                }
            }
        }
    }

    override suspend fun createFolder(appList: List<Item>) {
        history.i(tag, "createFolder($appList)")

        getKoin().get<RoomDataBaseHelper>().withTransaction {
            // Gets a new folder id and computes the position from appList before any app is
            // changed.
            val folder = createFolderItem(appList)
            // Must be computed before getUpdateAppsOnFolder, which overwrites the apps' home
            // positions with folder positions.
            val updateAppsOnHome = getUpdateItemsOnHome(folder, appList)
            val updateAppsOnFolder = getUpdateAppsOnFolder(folder, appList)
            // The folder row is inserted before the moved apps that point to it are updated.
            repositoryUtil.insertAppList(listOf(folder))
            repositoryUtil.updateAppList(updateAppsOnHome + updateAppsOnFolder)
        }
    }

    override suspend fun dragItemFolderPositionUpdate(
        parentId: Int,
        addingApps: List<Int>
    ) {
        // 위치이동과 폴더변경이 있는 앱을 드래그로 이동시킴
        getKoin().get<RoomDataBaseHelper>().withTransaction {
            val dragItemList = repositoryUtil.getItemList(addingApps)
            // Positions are compacted only when the target is the home grid or the first dragged
            // item comes from home. Otherwise nothing is written. Assumes addingApps resolves to
            // at least one item.
            if (parentId == Int.MIN_VALUE ||
                dragItemList[0].parentId == Int.MIN_VALUE
            ) {
                val homeAppList =
                    repositoryUtil.getProfileAppListInParent(dragItemList[0].parentId) // 드래그 아이템이 속한 곳의 앱리스트
                // 갱신 후 저장할 앱리스트
                val changeAppList = arrayListOf<Item>()

                // Renumbers the first dragged item's source container without the dragged items,
                // and queues only entries whose position changed.
                homeAppList.minus(dragItemList.toSet()).forEachIndexed { i, item ->
                    if (i != item.position) {
                        // 갱신된 앱리스트의 아이템 순서
                        item.position = i
                        changeAppList.add(item)
                    }
                }
                if (changeAppList.isEmpty()) return@withTransaction
                repositoryUtil.updateAppList(changeAppList)
            }
        }
    }

    override suspend fun editFolderName(folder: Item, name: String) {
        folder.label = name
        // The new label is saved first, then the shortcut view is refreshed to show it.
        repositoryUtil.updateAppList(listOf(folder))
        shortcutUtil.updateShortcutView(folder)
    }

    override suspend fun moveAppToHome(
        folder: Item,
        removingApp: Item,
        dragItemList: List<Item>
    ) {
        getKoin().get<RoomDataBaseHelper>().withTransaction {
            // Computing and saving the changes share one transaction, so the folder deletion and
            // the position updates are committed together.
            val updatedAppList = getUpdatedAppListForMoveToHome(folder, removingApp, dragItemList)
            repositoryUtil.updateAppList(updatedAppList)
        }
    }

    override suspend fun moveInvalidFoldersToHome() {
        val movingFolderList = getMovingFolderList()
        if (movingFolderList.isEmpty()) return
        // 마지막 아이콘 뒤에 폴더를 추가하도록 한다.
        var homePos = repositoryUtil.getLastPositionAsParentId(Int.MIN_VALUE)
        movingFolderList.forEach {
            // Pre-increment places the first folder one past the last home position. For example,
            // a last position of 9 gives 10 and 11 for two folders.
            it.position = ++homePos
            it.parentId = Int.MIN_VALUE
        }
        repositoryUtil.updateAppList(movingFolderList)
        history.w(tag, "moveInvalidFoldersToHome() - ${movingFolderList.lineToString()}")
    }

    // 존재하지 않는 폴더에 속한 아이템들을 홈으로 옮기고 해당 폴더의 shortcut을 삭제한다.
    override suspend fun releaseInvalidFolders() {

        val currentList = repositoryUtil.getVisibleAppListAsUser(UserType.USER_PROFILE)
        val groupedList = currentList.groupBy { it.parentId }
        val folderIdList = currentList.filter { it.isFolder }.map { it.id }

        // Orphaned items are appended starting at the current home count. With 4 home items, two
        // orphans get positions 4 and 5.
        var positionIndex = groupedList[Int.MIN_VALUE]?.size ?: 0
        val updateList = ArrayList<Item>()
        groupedList.forEach { (key, value) ->
            if (key != Int.MIN_VALUE && key !in folderIdList) {
                history.e(tag, "releaseInvalidFolders() - Found invalid folder[$key]'s items $value")
                value.forEach {
                    it.parentId = Int.MIN_VALUE
                    it.position = positionIndex++
                    updateList.add(it)
                }
                // Only the id is set, because removing the shortcut of a folder that has no row
                // only needs the folder id.
                shortcutUtil.removeShortcut(
                    Item(
                        id = key
                    )
                )
            }
        }

        if (updateList.isEmpty()) return
        repositoryUtil.updateAppList(updateList.toList())
    }

    // 테이블에 폴더 데이터를 삭제하고 여기서 shortcut까지 삭제하는 구조이다.
    override suspend fun removeFolder(folder: Item) {
        // The folder row is deleted first, then its shortcut is removed.
        repositoryUtil.deleteFolder(folder)
        shortcutUtil.removeShortcut(folder)
    }
}

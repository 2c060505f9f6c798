/*
 * Hides selected launcher apps and adds hidden apps to the private-profile list, using injected
 * repository, shortcut and folder helpers. performHide runs in one database transaction. It
 * removes the selected items' shortcuts, sets their position to -1 and moves them out of any
 * folder. It then packs the remaining top-level positions, saves both groups and refreshes each
 * folder the items left.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.room.RoomDataBaseHelper
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HideAppsHelperImpl : KoinComponent, HideAppsHelper {
    private val history: History by inject(named("launcherHistory"))
    private val tag = "HideAppsHelperImpl"

    private val repositoryUtil: RepositoryUtil by inject()
    private val shortcutUtil: ShortcutUtil by inject()
    private val folderHandler: FolderHandler by inject()

    private suspend fun removeShortcuts(items: List<Item>) {
       shortcutUtil.removeShortcuts(items)
    }

    /**
     * A missing folder is only logged as a warning, so the caller's loop goes on to the next
     * folder.
     */
    private suspend fun updateFolder(folderId: Int) {
        val folder = repositoryUtil.getItem(folderId)
        folder?.let { folderHandler.updateFolder(it) }
            ?: history.w(tag, "updateFolder() - cannot found folder[$folderId]!")
    }

    override suspend fun performAddHiddenApps(itemList: List<Item>) {
        if (itemList.isEmpty()) {
            history.i(tag, "performAddHiddenApps() call itemList is Empty")
            return
        }
        // Positions continue from the current app count and the passed items are changed in place.
        // With 5 apps and 3 items, the items get positions 5, 6 and 7.
        var appCount: Int = repositoryUtil.getAppCountAsUser(UserType.PRIVATE_PROFILE)
        for (appItem: Item in itemList) {
            appItem.position = appCount++
        }
        repositoryUtil.insertAppList(itemList)
    }

    override suspend fun performHide(selectedItemList: List<Item>) {
        if (selectedItemList.isEmpty()) {
            history.i(tag, "performHide() call selectedItems is Empty")
            return
        }
        val roomDb = get<RoomDataBaseHelper>()
        roomDb.withTransaction {
            val updateTargetInToplevel = mutableListOf<Item>()
            val removeShortcuts = mutableListOf<Item>()

            // Parent ids are collected before the loop below overwrites every parentId. The set
            // keeps each folder once.
            val parentItemList: Set<Int> = selectedItemList
                .filter { item -> item.hasParent() }
                .map { item -> item.parentId }
                .toSet()
            // Int.MIN_VALUE as parent id selects the top-level apps
            val rootApps = repositoryUtil.getProfileAppListInParent(Int.MIN_VALUE)
            // The subtraction depends on Item equality and runs before the selected items are
            // changed.
            val remainedItemList = rootApps - selectedItemList.toSet()

            for (item: Item in selectedItemList) {
                item.position = -1
                item.parentId = Int.MIN_VALUE
                removeShortcuts.add(item)
            }
            removeShortcuts(removeShortcuts)
            updateTargetInToplevel.addAll(removeShortcuts)
            var pos = 0
            // Renumbers the top-level items that remain from 0 and skips any already at -1. If the
            // items at 0, 2 and 3 remain, they get 0, 1 and 2.
            for (item in remainedItemList) {
                if (item.position != -1) {
                    item.position = pos
                    updateTargetInToplevel.add(item)
                    pos += 1
                }
            }
            repositoryUtil.updateAppList(updateTargetInToplevel)
            // Folders are refreshed only after the app list is saved.
            parentItemList.forEach { folderId ->
                updateFolder(folderId)
            }
        }
    }
}

/*
 * Assigns positions to apps and moves selected apps onto the hidden screen, writing the results
 * through RepositoryUtil. Dependencies are injected lazily from the global Koin context that
 * getKoin returns, so Koin must be started before any injected field is first read. performHide
 * runs inside one Room transaction: it marks the selected items, renumbers the items left on the
 * hidden screen, saves both groups in a single update, then refreshes each folder the selected
 * items came from.
 */
package com.samsung.knox.launcher.home.viewmodel.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.helper.launcher.ShortcutUtil
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.room.RoomDataBaseHelper
import com.samsung.knox.launcher.util.RepositoryUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class HideAppsHelperImpl : HideAppsHelper, KoinComponent {

    private val history: History by inject(named("launcherHistory"))
    private val tag = HideAppsHelperImpl::class.java.simpleName
    private val repositoryUtil: RepositoryUtil by inject()
    private val shortcutUtil: ShortcutUtil by inject()
    private val folderHandler: FolderHandler by inject()

    private suspend fun removeShortcut(item: Item) {
        shortcutUtil.removeShortcut(item)
    }

    /**
     * Reloads the folder by id and passes it to FolderHandler; if the repository has no such
     * folder, a warning is logged and nothing is thrown.
     */
    private suspend fun updateFolder(folderId: Int) {
        val item = repositoryUtil.getItem(folderId)
        if (item == null) {
            history.w(tag, "updateFolder() - cannot found folder[$folderId]!")
            return
        }
        folderHandler.updateFolder(item)
    }

    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun performAddHiddenApps(addAppList: List<Item>) {
        if (addAppList.isEmpty()) {
            history.i(tag, "performAddHiddenApps() call addAppList is Empty")
            return
        }

        // New apps are appended after the existing profile apps: with 4 apps already present and
        // three added, they get positions 4, 5 and 6 before the batch insert.
        var newPosition = repositoryUtil.getAppCountAsUser(UserType.USER_PROFILE)
        addAppList.forEach { addedAppList ->
            addedAppList.position = newPosition
            newPosition++
        }
        repositoryUtil.insertAppList(addAppList)
    }

    override suspend fun performHide(selectedItemList: List<Item>) {
        history.d(tag, "performHide() - selectedItemList{$selectedItemList}")
        if (selectedItemList.isEmpty()) {
            history.i(tag, "performHide() call selectedItems is Empty")
            return
        }

        getKoin().get<RoomDataBaseHelper>().withTransaction {
            val hiddenItemList = mutableListOf<Item>()
            // Folder ids must be collected before the loop below overwrites each item's parentId,
            // or the original folders would be lost and never refreshed.
            val parentId = selectedItemList.filter { it.hasParent() }.map { it.parentId }
                .toSet()

            // Int.MIN_VALUE is the parent id of the hidden screen
            val profileScreen = repositoryUtil.getProfileAppListInParent(Int.MIN_VALUE)
            // The set difference relies on Item equality, so selected items already on the hidden
            // screen are left out of the renumbering.
            val updateScreenList = profileScreen - (selectedItemList.toSet())

            // hidden items get position -1
            selectedItemList.forEach {
                it.position = -1
                it.parentId = Int.MIN_VALUE
                hiddenItemList.add(it)
                removeShortcut(it)
            }

            var oldPosition = 0
            // Remaining items are renumbered from 0 without gaps, and items already at -1 are
            // skipped; positions 2, 5 and 7 become 0, 1 and 2.
            updateScreenList.forEach { item ->
                if (item.position != -1) {
                    item.position = oldPosition
                    hiddenItemList.add(item)
                    oldPosition++
                }
            }

            repositoryUtil.updateAppList(hiddenItemList)

            parentId.forEach { folderId ->
                updateFolder(folderId)
            }
        }
    }
}

/*
 * Reconciles a freshly loaded item list with the stored private-profile app list and writes the
 * differences. save() sorts the stored list by id and runs updateList, which walks both lists with
 * the shared oldIndex and newIndex cursors. That walk fills deleteList and tempInsertList, then
 * renumbers positions per parent into insertList and updateFolderList. Deletes and inserts are
 * then applied, folders are refreshed on the io dispatcher, and shortcuts are updated last.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class ProfileLoadPackageTask : LoadPackageTask(), KoinComponent {

    private val dispatcherProvider: DispatcherProvider by inject()
    private val folderHandler: FolderHandler by inject()
    val updateFolderList: MutableList<Item> = mutableListOf()
    val tempInsertList: MutableList<Item> = mutableListOf()

    /**
     * Merge cursors into the stored and new lists. Each helper below advances exactly one of them,
     * so every loop iteration makes progress.
     */
    var oldIndex = 0
    var newIndex = 0

    private fun initializeListAndIndex() {
        deleteList.clear()
        insertList.clear()
        tempInsertList.clear()
        updateFolderList.clear()

        newIndex = 0
        oldIndex = 0
    }

    private suspend fun updateList(newList: List<Item>, oldList: List<Item>) {
        // Merge the new list against the stored one into delete and pending insert lists
        withContext(dispatcherProvider.default) {
            initializeListAndIndex()

            val newSize = newList.size
            val oldSize = oldList.size

            while (newIndex < newSize && oldIndex < oldSize) {
                val newApp = newList[newIndex]
                val oldApp = oldList[oldIndex]

                // The merge compares ids, so it assumes newList is also ordered by ascending id.
                // Matching items carry over the stored position and parent.
                if (newApp == oldApp) {
                    update(newApp, oldApp)
                } else if (oldApp.isFolder()) {
                    skip(oldApp)
                } else if (newApp.id > oldApp.id) {
                    delete(oldApp)
                } else {
                    insert(newApp)
                }
            }
            while (newIndex < newSize) {
                insert(newList[newIndex])
            }

            while (oldIndex < oldSize) {
                if (oldList[oldIndex].isFolder()) {
                    skip(oldList[oldIndex])
                } else {
                    delete(oldList[oldIndex])
                }
            }

            // Sorting by parent and then by position groups each parent's children in their
            // current order, which the renumbering pass relies on.
            tempInsertList.sortWith(compareBy<Item>{it.parentId}.thenBy {it.position})
        }

        // Renumber positions per parent and collect the items that must be written
        withContext(dispatcherProvider.default) {
            if (tempInsertList.isEmpty()) return@withContext

            // Positions restart at 0 whenever the parent changes.
            var curPar = tempInsertList[0].parentId
            var index = 0

            for (newApp in tempInsertList) {
                if (curPar != newApp.parentId) {
                    curPar = newApp.parentId
                    index = 0
                }
                if (newApp.isFolder()) {
                    updateFolderList.add(newApp)
                }

                // needUpdate only runs when the position already matched or the item is hidden. It
                // still queues the item if its stored copy is missing, is a folder, or differs in
                // content or position.
                if (updatePosition(newApp, index) || needUpdate(oldList, newApp)) {
                    insertList.add(newApp)
                }
                // Hidden items keep their position and take no slot. So visible, hidden, visible
                // children get 0, unchanged, 1.
                if (!newApp.isHide()) {
                    index++
                }
            }
        }
    }

    private suspend fun updateFolders(folderList: List<Item>) {
        withContext(dispatcherProvider.io) {
            // Invalid folders are released and moved home before the collected folders are
            // updated.
            folderHandler.releaseInvalidFolders()
            folderHandler.moveInvalidFoldersToHome()

            for (folderApp in folderList) {
                folderHandler.updateFolder(folderApp)
            }
        }
    }

    /**
     * The new item is queued for insertion and both cursors advance, one here and one in insert.
     */
    private fun update(newApp: Item, oldApp: Item) {
        newApp.position = oldApp.position
        newApp.parentId = oldApp.parentId
        insert(newApp)
        ++oldIndex
    }

    internal fun updatePosition(app: Item, folderIndex: Int): Boolean {
        if (app.isHide()) {
            return false
        }
        if (app.position != folderIndex) {
            app.position = folderIndex
            return true
        }
        return false
    }

    internal fun needUpdate(oldList: List<Item>, newApp: Item): Boolean {
        val found = oldList.find { it == newApp }

        if (found == null) return true
        if (found.isFolder()) return true

        if (found.isSameContent(newApp)) {
            if (newApp.position != found.position) return true
            return false
        }
        return true
    }

    private fun insert(newApp: Item) {
        tempInsertList.add(newApp)
        ++newIndex
    }

    private fun skip(oldApp: Item) {
        tempInsertList.add(oldApp)
        ++oldIndex
    }

    private fun delete(oldApp: Item) {
        deleteList.add(oldApp)
        ++oldIndex
    }

    override suspend fun save(newList: List<Item>) {
        history.d(tag, "save() - start")
        // Ids are sorted so the stored list matches the merge order in updateList.
        val curAppList = getCurrentAppList(UserType.PRIVATE_PROFILE).sortedBy { it.id }
        updateList(newList, curAppList)
        deleteApps()
        insertApps()
        updateFolders(updateFolderList)
        shortcutUtil.updateShortcutsFromPackageChanged()
        history.d(tag, "save() - end")
    }
}

/*
 * Merges a freshly loaded app list for the user profile into the stored list. save walks newList
 * and the stored list, sorted by id, in step, using newIndex and oldIndex as cursors; delete,
 * insert, skip and update each move one or both cursors and record items in deleteList or
 * tempInsertList. The kept items are then sorted by parent and position and renumbered within each
 * parent, and only changed items are copied to insertList. Deletes, inserts, folder updates and a
 * shortcut refresh then run in that order, and initializeListAndIndex must reset the shared lists
 * and cursors before each walk.
 */
package com.samsung.knox.launcher.packageloader

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

abstract class ProfileLoadPackageTask(userId: Int) : LoadPackageTask(userId) {
    /**
     * Cursor into newList; it moves only through insert, directly or via update.
     */
    var newIndex = 0
    /**
     * Cursor into the sorted stored list; it moves through delete, skip and update.
     */
    var oldIndex = 0

    private val dispatcherProvider: DispatcherProvider by inject()
    private val folderHandler: FolderHandler by inject()

    /**
     * Folders found while renumbering, handed to updateFolders after the inserts.
     */
    private val updateFolderList = mutableListOf<Item>()
    /**
     * Every item that survives the merge, before renumbering decides which ones reach insertList.
     */
    private val tempInsertList = mutableListOf<Item>()

    /**
     * to delete old item
     */
    internal fun delete(oldApp: Item) {
        // Only the old cursor moves, so the same new item is compared with the next stored item.
        deleteList.add(oldApp)
        oldIndex++
    }

    /**
     * The lists and cursors are fields that outlive a save call, so they must be cleared before
     * each merge.
     */
    internal fun initializeListAndIndex() {
        deleteList.clear()
        insertList.clear()
        tempInsertList.clear()
        updateFolderList.clear()
        newIndex = 0
        oldIndex = 0
    }

    /**
     * to add new item
     */
    internal fun insert(newApp: Item) {
        tempInsertList.add(newApp)
        newIndex++
    }

    /**
     * Returns false only when an equal stored item exists, is not a folder, has the same content
     * and has the same position; otherwise it returns true.
     */
    internal fun needUpdate(
        oldList: List<Item>,
        app: Item
    ): Boolean {
        // search old app item and compare
        val oldItem = oldList.find { old ->
            old == app
        }

        return oldItem?.let {
            when {
                it.isFolder()
                -> true

                it.isSameContent(app)
                -> app.position != oldItem.position

                else
                -> true
            }
        } ?: true
    }

    internal fun skip(oldApp: Item) {
        // Stored folders are kept as they are; the new cursor does not move, so the current new
        // item is compared again.
        tempInsertList.add(oldApp)
        oldIndex++
    }

    /**
     * to update new item
     */
    internal fun update(newApp: Item, oldApp: Item) {
        // The item keeps its stored place; insert moves the new cursor and the next line moves the
        // old one.
        newApp.position = oldApp.position
        newApp.parentId = oldApp.parentId
        insert(newApp)
        oldIndex++
    }

    /**
     * Runs on the io dispatcher
     */
    private suspend fun updateFolders(folderList: List<Item>) = withContext(dispatcherProvider.io) {
        // Invalid folders are released and moved home before each collected folder is updated.
        folderHandler.releaseInvalidFolders()
        folderHandler.moveInvalidFoldersToHome()
        // update each collected folder
        folderList.forEach { folderHandler.updateFolder(it) }
    }

    /**
     * Returns true only when it changed the position; hidden items are never repositioned.
     */
    internal fun updatePosition(
        item: Item,
        position: Int
    ): Boolean {
        // check if hide or position is already correct
        return when {
            item.isHide()
            -> false

            item.position == position
            -> false

            else
            -> {
                item.position = position
                true
            }
        }
    }

    override suspend fun save(newList: List<Item>) {
        history.d(tag, "save() - start")

        // get old data
        val oldList = getCurrentAppList(UserType.USER_PROFILE)

        // sort the old list by id
        val sortedOldList = oldList.sortedWith { a, b ->
            compareValues(a.id, b.id)
        }

        withContext(dispatcherProvider.default) {
            withContext(dispatcherProvider.default) {
                // check if some app are deleted, added or position changed
                initializeListAndIndex()

                // compare all add/delete/update
                val size = newList.size
                val oldSize = sortedOldList.size

                // The merge relies on newList being in ascending id order, like the sorted stored
                // list.
                while (newIndex < size && oldIndex < oldSize) {
                    val newApp = newList[newIndex]
                    val oldApp = sortedOldList[oldIndex]

                    when {
                        newApp == oldApp
                        -> {
                            // same item - keep old position and parent
                            update(newApp, oldApp)
                        }

                        oldApp.isFolder()
                        -> {
                            // old item is a folder - keep it
                            skip(oldApp)
                            continue
                        }

                        // For unequal items with new id 7 and old id 5, old id 5 has no match
                        // ahead, so it is deleted.
                        newApp.id > oldApp.id
                        -> {
                            // old item no longer exists
                            delete(oldApp)
                        }

                        else
                        -> {
                            // new item - add only
                            insert(newApp)
                        }
                    }
                } // end while

                // add remaining
                while (newIndex < size) {
                    // Any new items left once the stored list is used up are all inserted.
                    insert(newList[newIndex])
                }

                // delete remaining
                while (oldIndex < oldSize) {
                    val oldApp = sortedOldList[oldIndex]
                    // Stored folders left over are kept rather than deleted.
                    if (oldApp.isFolder()) {
                        skip(oldApp)
                        continue
                    }
                    delete(oldApp)
                }

                // sort items by parentId and position
                tempInsertList.sortWith(compareBy(Item::parentId, Item::position))
            } // end of withContext

            // reset the insert items positions if needed and find folders to update
            withContext(dispatcherProvider.default) {
                // With nothing kept, insertList and updateFolderList stay empty.
                if (tempInsertList.isEmpty()) {
                    return@withContext
                }
                // The index restarts at 0 for each parent. For visible, hidden and visible items
                // under one parent, the positions become 0, unchanged and 1.
                var lastParentId = tempInsertList[0].parentId
                var index = 0
                tempInsertList.forEach { newItem ->
                    if (lastParentId != newItem.parentId) {
                        lastParentId = newItem.parentId
                        index = 0
                    }
                    if (newItem.isFolder()) {
                        updateFolderList.add(newItem)
                    }
                    // When the position was changed, needUpdate is not evaluated.
                    if (updatePosition(newItem, index) ||
                        needUpdate(sortedOldList, newItem)
                    ) {
                        insertList.add(newItem)
                    }
                    if (!newItem.isHide()) {
                        index++
                    }
                }
            }
        }

        // run delete and insert queries
        deleteApps()
        // updateFolders receives the folders collected during renumbering.
        insertApps()

        // update folders
        updateFolders(updateFolderList)

        // update shortcuts
        shortcutUtil.updateShortcutsFromPackageChanged()

        history.d(tag, "save() - end")
    }
}

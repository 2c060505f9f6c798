/*
 * Declares suspending operations that create, update, remove and rename folders of Item values,
 * add apps to a folder and move them back home. Only changeSorting is non-suspending, so it can be
 * called outside a coroutine.
 */
package com.samsung.knox.common.helper.launcher

import com.samsung.knox.common.model.Item

interface FolderHandler {
    suspend fun createFolder(appList: List<Item>)
    suspend fun updateFolder(folder: Item)
    suspend fun updateFolder(folder: Item, appList: List<Item>)
    suspend fun removeFolder(folder: Item)
    suspend fun addAppToFolder(folder: Item, addingApp: Item)
    suspend fun moveAppToHome(folder: Item, removingApp: Item, dragItemList: List<Item>)
    suspend fun releaseInvalidFolders()
    suspend fun dragItemFolderPositionUpdate(parentId: Int, addingApps: List<Int>)
    suspend fun moveInvalidFoldersToHome()
    suspend fun editFolderName(folder: Item, name: String)
    fun changeSorting(isCustomOrdering: Boolean)
}

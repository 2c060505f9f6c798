/*
 * Declares the folder operations a launcher helper provides over Item models: creating, renaming,
 * filling, updating and removing folders, moving apps home, and handling invalid folders. Callers
 * need a coroutine for all of them except changeSorting.
 */
package com.samsung.knox.securefolder.common.helper.launcher

import com.samsung.knox.securefolder.common.model.Item

interface FolderHandler {
    suspend fun addAppToFolder(folder: Item, addingApp: Item)
    suspend fun createFolder(appList: List<Item>)
    suspend fun editFolderName(folder: Item, name: String)
    suspend fun updateFolder(folder: Item, appList: List<Item>)
    suspend fun updateFolder(folder: Item)
    suspend fun removeFolder(folder: Item)
    fun changeSorting(isCustomOrdering: Boolean)
    suspend fun moveInvalidFoldersToHome()
    suspend fun releaseInvalidFolders()
    suspend fun dragItemFolderPositionUpdate(parentId: Int, addingApps: List<Int>)
    suspend fun moveAppToHome(folder: Item, removingApp: Item, dragItemList: List<Item>)
}

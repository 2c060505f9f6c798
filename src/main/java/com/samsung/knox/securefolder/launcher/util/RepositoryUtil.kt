/*
 * Declares the launcher's item store: suspend reads and writes over Item lists keyed by user type,
 * id, package name or parent id, plus LiveData and Flow streams filtered by parent id and ordered
 * by a sort flag. Suspend members must be called from a coroutine, while the streams are observed.
 */
package com.samsung.knox.securefolder.launcher.util

import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import kotlinx.coroutines.flow.Flow

interface RepositoryUtil {
    val hiddenAppListLiveData: LiveData<List<Item>>

    suspend fun getAppCountAsUser(userType: UserType): Int

    suspend fun getAppListAsUser(userType: UserType): List<Item>

    suspend fun getVisibleAppListAsUser(userType: UserType): List<Item>

    suspend fun getItemList(itemIds: List<Int>): List<Item>

    suspend fun getAppListWithPackageName(packageName: String) : List<Item>

    suspend fun deleteAppList(appList: List<Item>)

    suspend fun deleteFolder(item: Item)

    suspend fun insertAppList(appList: List<Item>)

    suspend fun updateAppList(appList: List<Item>)

    suspend fun updateAppLabelAndIcon(app: Item)

    suspend fun getHiddenAppList(): List<Item>

    suspend fun getLastPositionAsParentId(parentId: Int): Int

    suspend fun getItem(id: Int): Item?

    suspend fun getProfileAppListInParent(parentId: Int): List<Item>

    suspend fun dummyUpdateAsUser(userType: UserType)

    /**
     * This is the only non-suspend mutator, so it can be called outside a coroutine.
     */
    fun removeIconDrawableCache(removeList: List<Item>)

    suspend fun removeFolderWithoutFolderAppList(folderItem: Item)

    val mainUserAppListLiveData: LiveData<List<Item>>

    val itemListWithHiddenAppLiveData: LiveData<List<Item>>

    fun getProfileAppListFlow(isAlphabetical: Boolean): Flow<List<Item>>

    /**
     * It returns LiveData, while the parent-id sibling below returns a Flow, so callers observe
     * the two differently.
     */
    fun getProfileAppListWithoutFolderLiveData(
        isAlphabetical: Boolean,
        parentId: Int
    ): LiveData<List<Item>>

    fun getProfileItemListFlowAsParentId(
        isAlphabetical: Boolean,
        parentId: Int
    ): Flow<List<Item>>
}

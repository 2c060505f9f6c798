/*
 * Declares repository access for launcher items. Observable lists come back as Flow or LiveData,
 * selected by alphabetical ordering, parent id or hidden state. Suspend calls read, insert, update
 * and delete items by user type, package name or id.
 */
package com.samsung.knox.launcher.util

import androidx.lifecycle.LiveData
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import kotlinx.coroutines.flow.Flow

interface RepositoryUtil {

    fun getProfileAppListFlow(isAlphabetical: Boolean): Flow<List<Item>>

    fun getProfileAppListWithoutFolderLiveData(isAlphabetical: Boolean, parentId: Int): LiveData<List<Item>>

    fun getProfileItemListFlowAsParentId(isAlphabetical: Boolean, parentId: Int): Flow<List<Item>>

    // Delete cache in RecyclerView which item is removed
    fun removeIconDrawableCache(removeList: List<Item>)

    fun getItemListWithHiddenAppLiveData(): LiveData<List<Item>>

    fun getHiddenAppListLiveData(): LiveData<List<Item>>

    fun getOwnerAppListLiveData(): LiveData<List<Item>>

    suspend fun dummyUpdateAsUser(userType: UserType)

    suspend fun getAppCountAsUser(userType: UserType): Int

    suspend fun getVisibleAppListAsUser(userType: UserType): List<Item>

    suspend fun getAppListAsUser(userType: UserType): List<Item>

    suspend fun getAppListWithPackageName(packageName: String): List<Item>

    suspend fun getItem(id: Int): Item?

    suspend fun getItemList(itemIds: List<Int>): List<Item>

    suspend fun getLastPositionAsParentId(parentId: Int): Int

    suspend fun getProfileAppListInParent(parentId: Int): List<Item>

    suspend fun insertAppList(appList: List<Item>)

    suspend fun updateAppList(appList: List<Item>)

    suspend fun updateAppLabelAndIcon(app: Item)

    suspend fun deleteAppList(appList: List<Item>)

    suspend fun deleteFolder(item: Item)

    suspend fun removeFolderWithoutFolderAppList(folderItem: Item)
}

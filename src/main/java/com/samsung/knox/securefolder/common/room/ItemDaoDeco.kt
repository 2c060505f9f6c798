/*
 * Wraps an ItemDao and forwards each call shown here to it unchanged, returning its list, nullable
 * result or Flow as is. Being abstract, it is meant to be extended: a subclass overrides only the
 * queries or updates it wants to alter and inherits the pass-through for the rest. It holds no
 * state besides the wrapped dao, so ordering and transaction rules are those of the dao itself.
 */
package com.samsung.knox.securefolder.common.room

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import kotlinx.coroutines.flow.Flow

/**
 * The wrapped dao is private, so a subclass reaches it only by calling super for a method it
 * overrides.
 */
abstract class ItemDaoDeco(
    private val dao: ItemDao
) : ItemDao {

    override suspend fun getItemList(): List<Item> {
        return dao.getItemList()
    }

    override suspend fun insertAppList(appList: List<Item>) {
        return dao.insertAppList(appList)
    }

    override suspend fun updateAppList(appList: List<Item>) {
        return dao.updateAppList(appList)
    }

    override suspend fun deleteAppList(appList: List<Item>) {
        return dao.deleteAppList(appList)
    }

    override suspend fun getItemListAsUser(userType: UserType): List<Item> {
        return dao.getItemListAsUser(userType)
    }

    override suspend fun getItem(id: Int): Item? {
        return dao.getItem(id)
    }

    /**
     * This overload of the no-argument getItemList limits the result to the given ids, and an
     * empty id list is left to the wrapped dao.
     */
    override suspend fun getItemList(itemIdList: List<Int>): List<Item> {
        return dao.getItemList(itemIdList)
    }

    /**
     * The Flow is returned directly, so emissions, threading and the isAlphabetical ordering all
     * come from the wrapped dao.
     */
    override fun getItemListFlowAsParentId(
        isAlphabetical: Boolean,
        userType: UserType,
        parentId: Int
    ): Flow<List<Item>> {
        return dao.getItemListFlowAsParentId(
            isAlphabetical,
            userType,
            parentId
        )
    }

    override suspend fun getVisibleItemListAsUser(userType: UserType): List<Item> {
        return dao.getVisibleItemListAsUser(userType)
    }

    override suspend fun getAppListWithPackageName(packageName: String): List<Item> {
        return dao.getAppListWithPackageName(packageName)
    }

    override suspend fun getHiddenAppList(): List<Item> {
        return dao.getHiddenAppList()
    }

    override fun getHiddenAppListFlow(): Flow<List<Item>> {
        return dao.getHiddenAppListFlow()
    }

    override suspend fun getAppId(packageName: String, activityName: String): Int? {
        return dao.getAppId(packageName, activityName)
    }

    /**
     * The label and icon bytes pass through untouched, and this class does no resizing or checking
     * of the icon.
     */
    override suspend fun updateItemLabelAndIcon(
        appId: Int,
        label: String,
        icon: ByteArray
    ) {
        return dao.updateItemLabelAndIcon(appId, label, icon)
    }

    override fun getItemListFlowAsItemType(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType
    ): Flow<List<Item>> {
        return dao.getItemListFlowAsItemType(isAlphabetical, userType, itemType)
    }

    /**
     * Every item, hidden ones included, passed through as the wrapped dao emits them.
     */
    override fun getItemListWithHiddenApp(): Flow<List<Item>> {
        return dao.getItemListWithHiddenApp()
    }

    override suspend fun getItemCountAsUser(userType: UserType): Int {
        return dao.getItemCountAsUser(userType)
    }

    /**
     * A null result from the wrapped dao is passed on unchanged, for callers to handle.
     */
    override suspend fun getLastPosition(parentId: Int, userType: UserType): Int? {
        return dao.getLastPosition(parentId, userType)
    }

    override fun getItemListFlowAsItemTypeWithoutFolder(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType,
        parentId: Int
    ): Flow<List<Item>> {
        return dao.getItemListFlowAsItemTypeWithoutFolder(
            isAlphabetical,
            userType,
            itemType,
            parentId
        )
    }

    override suspend fun getAppListInParent(parentId: Int, userType: UserType): List<Item> {
        return dao.getAppListInParent(parentId, userType)
    }
}

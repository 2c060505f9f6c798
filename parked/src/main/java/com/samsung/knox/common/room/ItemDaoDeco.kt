/*
 * Base for decorators over ItemDao, where every method forwards its arguments unchanged to the
 * wrapped dao and returns its result. A subclass overrides only the calls it wants to alter and
 * calls super to reach the real queries. Wrappers can stack, since the wrapped dao may itself be
 * any ItemDao.
 */
package com.samsung.knox.common.room

import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType
import kotlinx.coroutines.flow.Flow

/**
 * Being abstract, it is used only through a subclass such as IconReSizeDecorationDao. The wrapped
 * dao is private, so subclasses reach it only through these super methods.
 */
abstract class ItemDaoDeco(private val dao: ItemDao) : ItemDao {
    /**
     * IconReSizeDecorationDao changes the items first and then ends up here.
     */
    override suspend fun insertAppList(appList: List<Item>) {
        dao.insertAppList(appList)
    }

    /**
     * The icon resizing in IconReSizeDecorationDao does not apply here, because it overrides
     * insertAppList only.
     */
    override suspend fun updateAppList(appList: List<Item>) {
        dao.updateAppList(appList)
    }

    override fun getItemListFlowAsItemType(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType
    ): Flow<List<Item>> {
        return dao.getItemListFlowAsItemType(isAlphabetical, userType, itemType)
    }

    override suspend fun getVisibleItemListAsUser(
        userType: UserType
    ): List<Item> {
        return dao.getVisibleItemListAsUser(userType)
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

    override suspend fun getItemListAsUser(userType: UserType): List<Item> {
        return dao.getItemListAsUser(userType)
    }

    override suspend fun getItemCountAsUser(userType: UserType): Int {
        return dao.getItemCountAsUser(userType)
    }

    override suspend fun updateItemLabelAndIcon(id: Int, label: String, icon: ByteArray) {
        dao.updateItemLabelAndIcon(id, label, icon)
    }

    override suspend fun deleteAppList(appList: List<Item>) {
        dao.deleteAppList(appList)
    }

    override suspend fun getAppListInParent(parentId: Int, userType: UserType): List<Item> {
        return dao.getAppListInParent(parentId, userType)
    }

    override suspend fun getAppListWithPackageName(packageName: String): List<Item> {
        return dao.getAppListWithPackageName(packageName)
    }

    override suspend fun getItemList(): List<Item> {
        return dao.getItemList()
    }

    override suspend fun getItemList(itemIdList: List<Int>): List<Item> {
        return dao.getItemList(itemIdList)
    }

    /**
     * Flows are returned as the wrapped dao builds them, so their emissions and timing come from
     * the wrapped dao.
     */
    override fun getHiddenAppListFlow(): Flow<List<Item>> {
        return dao.getHiddenAppListFlow()
    }

    override fun getItemListWithHiddenApp(): Flow<List<Item>> {
        return dao.getItemListWithHiddenApp()
    }

    override suspend fun getItem(id: Int): Item? {
        return dao.getItem(id)
    }

    override suspend fun getLastPosition(parentId: Int, userType: UserType): Int? {
        return dao.getLastPosition(parentId, userType)
    }

    /**
     * An override may not restate the default, so Kotlin keeps ItemDao's Int.MIN_VALUE for callers
     * that omit parentId.
     */
    override fun getItemListFlowAsParentId(
        isAlphabetical: Boolean,
        userType: UserType,
        parentId: Int
    ): Flow<List<Item>> {
        return dao.getItemListFlowAsParentId(isAlphabetical, userType, parentId)
    }

    /**
     * Passes through the null the wrapped dao returns when no row matches.
     */
    override suspend fun getAppId(packageName: String, activityName: String): Int? {
        return dao.getAppId(packageName, activityName)
    }

}

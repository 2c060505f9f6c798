/*
 * Defines the Room queries on the Item table: one-shot suspend reads and writes, and Flow reads
 * that emit again when the table changes. Items are filtered by userType, itemType, parentId or
 * flags, and the list queries sort by label or by position.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import kotlinx.coroutines.flow.Flow

@Dao
interface ItemDao {
    @Query("SELECT * FROM item")
    suspend fun getItemList(): List<Item>

    /**
     * An id with no matching row is simply absent from the result.
     */
    @Query  ("SELECT * FROM item WHERE id IN (:itemIdList)")
    suspend fun getItemList(itemIdList: List<Int>): List<Item>

    @Query("SELECT * FROM item WHERE userType = :userType")
    suspend fun getItemListAsUser(userType: UserType): List<Item>

    @Query("SELECT COUNT(*) FROM item WHERE userType = :userType")
    suspend fun getItemCountAsUser(userType: UserType): Int

    /**
     * Rows whose flags match ItemFlag.HIDE under LIKE are left out; getHiddenAppList and
     * getHiddenAppListFlow select those rows across all user types.
     */
    @Query("SELECT * FROM item WHERE userType = :userType AND flags NOT LIKE ${ItemFlag.HIDE}")
    suspend fun getVisibleItemListAsUser(userType: UserType): List<Item>

    @Query("select * FROM item WHERE flags like ${ItemFlag.HIDE}")
    suspend fun getHiddenAppList(): List<Item>

    /**
     * When isAlphabetical is true, the first sort key is label and the second is NULL for every
     * row; when it is false, the first key is NULL for every row, so position decides. Example:
     * labels B and A at positions 1 and 2 come back as A, B alphabetically and as B, A otherwise.
     */
    @Query(
        "SELECT * FROM item WHERE userType = :userType AND itemType = :itemType AND parentId = :parentId ORDER BY " +
                "CASE WHEN :isAlphabetical THEN label END, " +
                "CASE WHEN NOT :isAlphabetical THEN position END"
    )
    fun getItemListFlowAsItemTypeWithoutFolder(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType,
        parentId: Int,
    ): Flow<List<Item>>

    @Query(
        "SELECT * FROM item WHERE userType = :userType and itemType = :itemType ORDER BY " +
                "CASE WHEN :isAlphabetical THEN label END, " +
                "CASE WHEN NOT :isAlphabetical THEN position END"
    )
    fun getItemListFlowAsItemType(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType,
    ): Flow<List<Item>>

    @Query(
        "SELECT * FROM item WHERE userType = :userType AND parentId = :parentId ORDER BY " +
                "CASE WHEN :isAlphabetical THEN label END, " +
                "CASE WHEN NOT :isAlphabetical THEN position END"
    )
    /**
     * parentId defaults to Int.MIN_VALUE, the column default set by the 2-to-3 migration.
     */
    fun getItemListFlowAsParentId(
        isAlphabetical: Boolean,
        userType: UserType,
        parentId: Int = Int.MIN_VALUE
    ): Flow<List<Item>>

    @Query("SELECT * FROM item WHERE flags like ${ItemFlag.HIDE} ORDER BY label ASC")
    fun getHiddenAppListFlow(): Flow<List<Item>>

    @Query("SELECT * FROM item ORDER BY label ASC")
    fun getItemListWithHiddenApp(): Flow<List<Item>>

    @Query("SELECT * FROM item WHERE packageName = :packageName")
    suspend fun getAppListWithPackageName(packageName: String): List<Item>

    @Query("SELECT * FROM item WHERE userType = :userType AND parentId = :parentId ORDER BY position")
    suspend fun getAppListInParent(parentId: Int, userType: UserType): List<Item>

    /**
     * Returns null when no row has this parentId and userType, so a caller appending to an empty
     * parent gets null rather than a position.
     */
    @Query("SELECT position FROM item WHERE userType = :userType AND parentId = :parentId ORDER BY position DESC LIMIT 1")
    suspend fun getLastPosition(parentId: Int, userType: UserType): Int?

    @Query("SELECT * FROM item WHERE id = :id")
    suspend fun getItem(id: Int): Item?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAppList(appList: List<Item>)

    /**
     * Delete and update match rows by primary key id; items with no stored row are ignored.
     */
    @Delete
    suspend fun deleteAppList(appList: List<Item>)

    @Update
    suspend fun updateAppList(appList: List<Item>)

    /**
     * Changes only label and icon, and other columns keep their values; no row changes if the id
     * is absent.
     */
    @Query("UPDATE item SET label = :label, icon = :icon WHERE id = :id")
    suspend fun updateItemLabelAndIcon(id: Int, label: String, icon: ByteArray)

    /**
     * Returns null when no row matches; if several rows match, only the first row's id is
     * returned.
     */
    @Query("SELECT id FROM item WHERE packageName = :packageName and activityName = :activityName")
    suspend fun getAppId(packageName: String, activityName: String): Int?
}

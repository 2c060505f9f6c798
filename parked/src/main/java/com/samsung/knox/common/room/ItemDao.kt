/*
 * Declares the Room queries over the App table, which keeps launcher items per user type, each
 * with a position and a parent id. Rows with a negative position count as hidden, and several
 * queries filter or sort on that sign. The Flow-returning queries are observed and re-emit when
 * the table changes, while the suspend ones return a single snapshot.
 */
package com.samsung.knox.common.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType
import kotlinx.coroutines.flow.Flow

@Dao
interface ItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAppList(appList: List<Item>)

    /**
     * Uses the same REPLACE insert as insertAppList, so a row whose primary key already exists is
     * replaced whole, and a new key adds a row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAppList(appList: List<Item>)

    /**
     * Room binds isAlphabetical as 1 or 0, so one query sorts either by label or by position.
     */
    @Query("SELECT * FROM App WHERE flags == :itemType AND userType == :userType ORDER BY CASE WHEN :isAlphabetical = 1 THEN label ELSE position END")
    fun getItemListFlowAsItemType(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType
    ): Flow<List<Item>>

    @Query("SELECT * FROM App WHERE userType == :userType AND position >= 0")
    suspend fun getVisibleItemListAsUser(userType: UserType): List<Item>

    /**
     * Unlike getItemListFlowAsItemType, this leaves out rows whose parentId equals the given
     * value.
     */
    @Query("SELECT * FROM App WHERE flags == :itemType AND userType == :userType AND parentId != :parentId ORDER BY CASE WHEN :isAlphabetical = 1 THEN label ELSE position END")
    fun getItemListFlowAsItemTypeWithoutFolder(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType,
        parentId: Int
    ): Flow<List<Item>>

    @Query("SELECT * FROM App WHERE userType == :userType")
    suspend fun getItemListAsUser(userType: UserType): List<Item>

    @Query("SELECT COUNT(*) FROM App WHERE userType == :userType")
    suspend fun getItemCountAsUser(userType: UserType): Int

    /**
     * Changes only those two columns of the one row with that id, and changes nothing if the id is
     * absent.
     */
    @Query("UPDATE App SET label = :label, icon = :icon WHERE id = :id")
    suspend fun updateItemLabelAndIcon(id: Int, label: String, icon: ByteArray)

    @Delete
    suspend fun deleteAppList(appList: List<Item>)

    /**
     * Visible items come first in ascending position, ties broken by lowest id. Hidden items
     * follow.
     */
    @Query("SELECT * FROM App WHERE parentId == :parentId AND userType == :userType ORDER BY CASE WHEN position < 0 THEN 1 ELSE 0 END, position ASC, id ASC")
    suspend fun getAppListInParent(parentId: Int, userType: UserType): List<Item>

    /**
     * Hidden rows sort after visible ones, but unlike getAppListInParent, equal positions have no
     * id tie-break.
     */
    @Query("SELECT * FROM App WHERE packageName = :packageName ORDER BY CASE WHEN position < 0 THEN 1 ELSE 0 END, position ASC")
    suspend fun getAppListWithPackageName(packageName: String): List<Item>

    @Query("SELECT * FROM App")
    suspend fun getItemList(): List<Item>

    /**
     * An empty id list matches no rows.
     */
    @Query("SELECT * FROM App WHERE id IN (:itemIdList)")
    suspend fun getItemList(itemIdList: List<Int>): List<Item>

    @Query("SELECT * FROM App WHERE position < 0")
    fun getHiddenAppListFlow(): Flow<List<Item>>

    @Query("SELECT * FROM App")
    fun getItemListWithHiddenApp(): Flow<List<Item>>

    @Query("SELECT * FROM App WHERE id == :id")
    suspend fun getItem(id: Int): Item?

    @Query("SELECT position FROM App WHERE parentId == :parentId AND userType == :userType ORDER BY position DESC LIMIT 1")
    suspend fun getLastPosition(parentId: Int, userType: UserType): Int?

    @Query("SELECT * FROM App WHERE parentId == :parentId AND userType == :userType ORDER BY CASE WHEN :isAlphabetical = 1 THEN label ELSE position END")
    fun getItemListFlowAsParentId(
        isAlphabetical: Boolean,
        userType: UserType,
        parentId: Int = Int.MIN_VALUE,
    ): Flow<List<Item>>

    /**
     * Returns null when no row matches; if several rows match, only the first row Room reads is
     * returned.
     */
    @Query("SELECT id FROM App WHERE packageName == :packageName AND activityName == :activityName")
    suspend fun getAppId(packageName: String, activityName: String): Int?
}

/*
 * Room data access for the item table. It offers one-shot suspend reads, batch insert, update and
 * delete, and Flow queries that emit again whenever the table changes. Filters combine user, type,
 * hidden, parent_id and super_parent_id. UserType and ItemType arguments reach SQL as integers
 * through the app's type converters.
 */
package com.samsung.knox.common.util.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType

import kotlinx.coroutines.flow.Flow

@Dao
interface ItemDao {
    /**
     * Rows whose type is not 2 always pass. A type 2 row passes only if it is locked, or if it has
     * positive super_parent_id and parent_id and secure_folder = 1. For example, a type 2 row with
     * locked 0, super_parent_id 5, parent_id 3 and secure_folder 1 is included.
     */
    @Query(
        "SELECT * FROM item "
                + "WHERE (type != 2 OR (type == 2 AND (locked == 1 OR (super_parent_id > 0 AND parent_id > 0 AND secure_folder = 1)))) "
                + "AND user == :userType ORDER BY position"
    )
    suspend fun getVisibleItemListAsUser(userType: UserType): List<Item>

    /**
     * The packageName argument is matched against class_name, and activityName against
     * package_name. A single row is expected; Room returns null when none match.
     */
    @Query(
        "SELECT * FROM item "
                + "WHERE class_name == :packageName "
                + "AND user == :userType "
                + "AND package_name == :activityName "
                + "AND (type == 0 OR type == 3)"
    )
    suspend fun getAppAsUser(packageName: String, activityName: String, userType: UserType): Item?

    @Query("SELECT * FROM item ")
    suspend fun getItemList(): List<Item>

    /**
     * The user and secure_folder values are fixed in the SQL, so this stream ignores the caller's
     * user.
     */
    @get:Query(
        "SELECT * FROM item "
                + "WHERE (type == 0)"
                + "AND hidden == 1 "
                + "AND user == 0 "
                + "AND secure_folder == 0"
    )
    val hiddenAppListFlow: Flow<List<Item>>

    @Query(
        "SELECT * FROM item "
                + "WHERE (type == 0 OR type == 3) "
                + "AND user == :userType "
                + "AND hidden == 0"
    )
    suspend fun getItemListAsUser(userType: UserType): List<Item>

    /**
     * Rows come back in position order, so callers get the layout order inside that parent.
     */
    @Query(
        "SELECT * FROM item "
                + "WHERE (type == 0 OR type == 3) "
                + "AND user == :userType "
                + "AND parent_id == :parentId "
                + "ORDER BY position"
    )
    suspend fun getAppListInParent(parentId: Int, userType: UserType): List<Item>

    @Query("SELECT COUNT(*) FROM item WHERE user == :userType")
    suspend fun getItemCountAsUser(userType: UserType): Int

    /**
     * Matches the name against either column, so one call finds rows that hold it in class_name or
     * in package_name.
     */
    @Query("SELECT * FROM item WHERE class_name == :packageName OR package_name == :packageName")
    suspend fun getAppListWithPackageName(packageName: String): List<Item>

    @Query("SELECT * FROM item WHERE id == :id")
    suspend fun getItem(id: Int): Item?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAppList(appList: List<Item>)

    /**
     * REPLACE resolves a constraint conflict by replacing the conflicting row instead of aborting
     * the batch.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAppList(appList: List<Item>)

    /**
     * Room matches the rows to delete by primary key.
     */
    @Delete
    suspend fun deleteAppList(appList: List<Item>)

    /**
     * MAX over no matching rows yields NULL, hence Int?. If positions 0, 1 and 4 exist, the result
     * is 4.
     */
    @Query("SELECT MAX(position) FROM item WHERE user == :userType AND parent_id == :parentId")
    suspend fun getLastPosition(parentId: Int, userType: UserType): Int?

    @Query("SELECT id FROM item WHERE (type == 0 OR type == 3) AND class_name == :packageName AND package_name == :activityName ")
    suspend fun getAppId(packageName: String, activityName: String): Int?

    @Query(
        "SELECT * FROM item "
                + "WHERE user == :userType "
                + "AND type != 2 "
                + "AND hidden == 0 "
                + "AND ((parent_id == :parentId AND position >= 0) "
                + "OR super_parent_id == :parentId AND parent_id != 0) "
                + "ORDER BY label"
    )
    /**
     * AND binds tighter than OR, so a row passes if it sits directly in parentId with position >=
     * 0, or if its super_parent_id is parentId and its parent_id is nonzero. The default of
     * Int.MIN_VALUE makes the first branch match no ordinary parent.
     */
    fun getItemListFlowAsParentId(isAlphabetical: Boolean, userType: UserType, parentId: Int = Int.MIN_VALUE): Flow<List<Item>>

    @Query(
        "SELECT * FROM item "
                + "WHERE user == :userType "
                + "AND hidden == 0 "
                + "AND type == :itemType "
                + "ORDER BY label"
    )
    fun getItemListFlowAsItemType(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType
    ): Flow<List<Item>>

    /**
     * Descendants under parentId through super_parent_id are included whatever their type. Direct
     * children must match itemType.
     */
    @Query(
        "SELECT * FROM item "
                + "WHERE user == :userType "
                + "AND hidden == 0 "
                + "AND ((parent_id == :parentId AND type == :itemType) "
                + "OR (super_parent_id == :parentId)) "
                + "ORDER BY label"
    )
    fun getItemListFlowAsItemTypeWithoutFolder(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType,
        parentId: Int
    ): Flow<List<Item>>

    /**
     * Changes only the label and icon columns of the row with this id, leaving its other fields
     * untouched.
     */
    @Query("UPDATE item SET label = :label, icon = :icon WHERE id = :id")
    suspend fun updateItemLabelAndIcon(id: Int, label: String, icon: ByteArray)
}

/*
 * Maps rows of the SQLite `Item` table to and from `Item` objects for the `ItemDao` interface,
 * running every call through one `RoomDatabase`. Writes go through three statement adapters built
 * once in `init`; each binds an `Item`'s fields in a fixed column order. Reads prepare their own
 * SQL, bind arguments, look up column indexes by name and rebuild each `Item` row by row. One
 * `AppTypeConverters` instance, shared by adapters and queries alike, turns `UserType`, `ItemType`
 * and `AppCategory` into integers on the way in and back on the way out. Suspend methods run their
 * statement once per call, while the `Flow` methods run it again each time the `Item` table
 * changes.
 */
package com.samsung.knox.common.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.samsung.knox.common.model.AppCategory
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements `ItemDao` over the database given to the constructor. Every member below uses that
 * database and the adapters that `init` creates, and all of them are in place once construction
 * returns.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ItemDao_Impl(
  __db: RoomDatabase,
) : ItemDao {
  /**
   * Every read and write goes through this database: one-shot calls use `performSuspending` and
   * observed queries use `createFlow`.
   */
  private val __db: RoomDatabase

  /**
   * The converter that both the adapters and the row mapping use. A value written through a
   * `from...ToInt` method is read back through the matching `fromIntTo...` method, so the two
   * directions must agree for an `Item` to survive a round trip unchanged.
   */
  private val __appTypeConverters: AppTypeConverters = AppTypeConverters()

  /**
   * Statement adapter used only by `insertAppList`; its SQL and binding order live in the
   * anonymous object assigned in `init`.
   */
  private val __insertAdapterOfItem: EntityInsertAdapter<Item>

  /**
   * Statement adapter used only by `deleteAppList`; it identifies rows by `id` alone.
   */
  private val __deleteAdapterOfItem: EntityDeleteOrUpdateAdapter<Item>

  /**
   * Statement adapter used only by `updateAppList`; it rewrites every column of the row whose `id`
   * matches.
   */
  private val __updateAdapterOfItem: EntityDeleteOrUpdateAdapter<Item>
  /**
   * Assigns the database first, then builds the three adapters. Each adapter's `bind` reads
   * `__appTypeConverters`, which is already initialised at this point because property
   * initialisers run before this block.
   */
  init {
    this.__db = __db
    // INSERT OR REPLACE makes a conflicting row give way. If an `Item` with `id` 5 is inserted
    // while row 5 exists, SQLite deletes the old row and writes the new one instead of failing.
    this.__insertAdapterOfItem = object : EntityInsertAdapter<Item>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Item` (`id`,`packageName`,`activityName`,`label`,`icon`,`position`,`badgeCount`,`flags`,`userType`,`parentId`,`itemType`,`itemSuspended`,`appCategory`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are numbered from 1 and follow the column list in `createQuery` one to one.
      // Reordering either the SQL or these binds without the other writes values into the wrong
      // columns, with no error when the types are compatible.
      protected override fun bind(statement: SQLiteStatement, entity: Item) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.packageName)
        statement.bindText(3, entity.activityName)
        statement.bindText(4, entity.label)
        // Stores the whole icon byte array as a BLOB in the row. `getBlob` in the read paths
        // returns it as a new `ByteArray`.
        statement.bindBlob(5, entity.icon)
        statement.bindLong(6, entity.position.toLong())
        statement.bindLong(7, entity.badgeCount.toLong())
        statement.bindLong(8, entity.flags.toLong())
        // Enum-like fields are stored as the integers the converter returns. The query methods
        // compare against the same converter output, so filters and stored values stay consistent.
        val _tmp: Int = __appTypeConverters.fromUserTypeToInt(entity.userType)
        statement.bindLong(9, _tmp.toLong())
        statement.bindLong(10, entity.parentId.toLong())
        val _tmp_1: Int = __appTypeConverters.fromItemTypeToInt(entity.itemType)
        statement.bindLong(11, _tmp_1.toLong())
        // `itemSuspended` is stored as 1 or 0. On read, any non-zero value becomes true.
        val _tmp_2: Int = if (entity.itemSuspended) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        val _tmp_3: Int = __appTypeConverters.fromAppCategoryToInt(entity.appCategory)
        statement.bindLong(13, _tmp_3.toLong())
      }
    }
    // Deletes by primary key only. An `Item` whose `id` matches no row deletes nothing and raises
    // no error.
    this.__deleteAdapterOfItem = object : EntityDeleteOrUpdateAdapter<Item>() {
      protected override fun createQuery(): String = "DELETE FROM `Item` WHERE `id` = ?"

      // Only `id` is bound. The passed `Item`'s other fields are ignored, so an out-of-date copy
      // with the right `id` still removes the row.
      protected override fun bind(statement: SQLiteStatement, entity: Item) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // UPDATE OR ABORT raises an error on a constraint violation and backs out that statement's
    // change. Inside `updateAppList`'s transaction, that error undoes the whole batch. An `Item`
    // with no matching row changes nothing.
    this.__updateAdapterOfItem = object : EntityDeleteOrUpdateAdapter<Item>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `Item` SET `id` = ?,`packageName` = ?,`activityName` = ?,`label` = ?,`icon` = ?,`position` = ?,`badgeCount` = ?,`flags` = ?,`userType` = ?,`parentId` = ?,`itemType` = ?,`itemSuspended` = ?,`appCategory` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Item) {
        // Binds the same 13 columns in the same order as the insert adapter. `id` is written to
        // itself because placeholder 14 below also takes `entity.id`, so this adapter never
        // changes a row's `id`.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.packageName)
        statement.bindText(3, entity.activityName)
        statement.bindText(4, entity.label)
        statement.bindBlob(5, entity.icon)
        statement.bindLong(6, entity.position.toLong())
        statement.bindLong(7, entity.badgeCount.toLong())
        statement.bindLong(8, entity.flags.toLong())
        val _tmp: Int = __appTypeConverters.fromUserTypeToInt(entity.userType)
        statement.bindLong(9, _tmp.toLong())
        statement.bindLong(10, entity.parentId.toLong())
        val _tmp_1: Int = __appTypeConverters.fromItemTypeToInt(entity.itemType)
        statement.bindLong(11, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.itemSuspended) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        val _tmp_3: Int = __appTypeConverters.fromAppCategoryToInt(entity.appCategory)
        statement.bindLong(13, _tmp_3.toLong())
        // Placeholder 14 fills the `WHERE id = ?` clause. For an `Item` with `id` 7, both
        // placeholder 1 and placeholder 14 receive 7.
        statement.bindLong(14, entity.id.toLong())
      }
    }
  }

  /**
   * Returns every row whose position is not -1, in ascending position order. Rows at -1 are left
   * out here and are what `getHiddenAppListFlow` returns.
   */
  public override suspend fun getItemList(): List<Item> {
    val _sql: String = "SELECT * FROM Item WHERE NOT position =-1 ORDER BY position ASC"
    // The first flag asks for a read-only connection and the second skips an explicit transaction;
    // the block's return value becomes the method's result. Because of the suspend wrapper,
    // callers can await the work from a coroutine.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name once, before any row is read, because `SELECT *`
        // orders columns by the table definition. A missing column throws here rather than
        // returning partly built items.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        // An empty table or no matching rows leaves this list empty, so callers get an empty list
        // and never null.
        val _result: MutableList<Item> = mutableListOf<Item>()
        // `step` moves to the next row and returns false when rows run out, so the loop builds one
        // `Item` per returned row.
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          // SQLite integers are read as `Long` and narrowed with `toInt`, which keeps only the low
          // 32 bits. A stored 4294967297 would come back as 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType: UserType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserType).toInt()
          // The stored integer goes back through the same converter that produced it on insert.
          _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1)
          val _tmpItemSuspended: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          // Any non-zero stored value counts as suspended, so a stored 2 reads back as true.
          _tmpItemSuspended = _tmp_2 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_3)
          // `Item` is constructed with positional arguments, so this order must follow the `Item`
          // constructor's parameter order exactly.
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs whether mapping succeeds or throws, for example when a converter rejects a stored
        // integer, so the statement is never left open.
        _stmt.close()
      }
    }
  }

  /**
   * Builds the SQL on each call because the number of placeholders depends on the list. For ids
   * [3, 8, 11] the SQL becomes `SELECT * FROM Item WHERE id IN(?,?,?)`.
   */
  public override suspend fun getItemList(itemIdList: List<Int>): List<Item> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM Item WHERE id IN(")
    val _inputSize: Int = itemIdList.size
    // Appends `_inputSize` comma-separated `?` markers, one for each id bound in the loop below.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Uses the same read-only, non-transaction settings as the other lookups.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds ids in list order to placeholders 1 to n. A duplicate id still matches its row
        // once, and with no ORDER BY the result order is not tied to the input order.
        for (_item: Int in itemIdList) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // Column lookup happens after binding but before the first `step`, like in the other
        // readers. Either order works, since binding does not change the result columns.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item_1: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType: UserType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1)
          val _tmpItemSuspended: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_2 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_3)
          _item_1 = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * All updates run on one writable connection inside a single transaction. If any statement
   * fails, none of the list's changes persist; items whose `id` has no row are passed over
   * silently.
   */
  public override suspend fun updateAppList(appList: List<Item>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfItem.handleMultiple(_connection, appList)
  }

  /**
   * Deletes each listed item by `id` inside one transaction, so a failure part-way leaves the
   * table as it was.
   */
  public override suspend fun deleteAppList(appList: List<Item>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfItem.handleMultiple(_connection, appList)
  }

  /**
   * Inserts the whole list in one transaction using the REPLACE rule above. A list holding two
   * `Item`s with the same `id` ends with the later one stored.
   */
  public override suspend fun insertAppList(appList: List<Item>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfItem.insert(_connection, appList)
  }

  /**
   * Matches `packageName` exactly and, unlike most list queries here, also returns rows at
   * position -1. The SQL has no ORDER BY, so the order of rows sharing a package is not specified.
   */
  public override suspend fun getAppListWithPackageName(packageName: String): List<Item> {
    val _sql: String = "SELECT * FROM Item WHERE packageName = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder takes the package name, bound as text.
        _stmt.bindText(1, packageName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType: UserType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1)
          val _tmpItemSuspended: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_2 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_3)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads only the `id` column, so result column 0 is `id`. When several rows share the package
   * and activity, only the first row `step` returns is used; with no ORDER BY, which row that is
   * is not specified.
   */
  public override suspend fun getAppId(packageName: String, activityName: String): Int? {
    val _sql: String = "SELECT id FROM Item WHERE packageName = ? AND activityName = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, packageName)
        _stmt.bindText(2, activityName)
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the visible rows of one parent for one user type, in position order. Rows at position
   * -1 are excluded, as in `getItemList()`.
   */
  public override suspend fun getAppListInParent(parentId: Int, userType: UserType): List<Item> {
    val _sql: String = "SELECT * FROM Item WHERE NOT position =-1 AND userType = ? AND parentId = ? ORDER BY position ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is `userType` and placeholder 2 is `parentId`, matching their order in the
        // WHERE clause rather than the order of the method parameters.
        val _tmp: Int = __appTypeConverters.fromUserTypeToInt(userType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, parentId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType_1: UserType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType_1 = __appTypeConverters.fromIntToUserType(_tmp_1)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_2)
          val _tmpItemSuspended: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_3 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_4)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType_1,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one row by primary key. An `id` with no row gives null.
   */
  public override suspend fun getItem(id: Int): Item? {
    val _sql: String = "SELECT * FROM Item WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        // Steps once, because the `id` match yields at most one row. Any second row would not be
        // read.
        val _result: Item?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType: UserType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1)
          val _tmpItemSuspended: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_2 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_3)
          _result = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a cold `Flow`. No query runs until the flow is collected. After that, the block runs
   * again and emits a fresh list each time Room marks the `Item` table as changed, because `Item`
   * is the only table it watches.
   */
  public override fun getItemListFlowAsItemType(
    isAlphabetical: Boolean,
    userType: UserType,
    itemType: ItemType,
  ): Flow<List<Item>> {
    // The CASE compares the third placeholder with 1 for every row. Binding 1 sorts all rows by
    // `label`, and binding 0 sorts them by `position`, so one emission never mixes the two keys.
    val _sql: String = "SELECT * FROM Item WHERE itemType = ? AND userType = ? AND NOT position = -1 ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC"
    return createFlow(__db, false, arrayOf("Item")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is the converted `itemType` and placeholder 2 is the converted `userType`,
        // following the WHERE clause.
        val _tmp: Int = __appTypeConverters.fromItemTypeToInt(itemType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        val _tmp_1: Int = __appTypeConverters.fromUserTypeToInt(userType)
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        _argIndex = 3
        // The ordering switch comes third because its `?` sits in the ORDER BY after the two WHERE
        // placeholders. For example, `isAlphabetical = true` binds 1 and the list comes back
        // sorted by `label`.
        val _tmp_2: Int = if (isAlphabetical) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_2.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType_1: UserType
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType_1 = __appTypeConverters.fromIntToUserType(_tmp_3)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType_1: ItemType
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType_1 = __appTypeConverters.fromIntToItemType(_tmp_4)
          val _tmpItemSuspended: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_5 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_6)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType_1,_tmpParentId,_tmpItemType_1,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same as `getItemListFlowAsItemType`, with an extra `parentId` filter, so only rows under the
   * given parent are emitted. This query has four placeholders.
   */
  public override fun getItemListFlowAsItemTypeWithoutFolder(
    isAlphabetical: Boolean,
    userType: UserType,
    itemType: ItemType,
    parentId: Int,
  ): Flow<List<Item>> {
    // Placeholders in SQL order are `itemType`, `userType`, `parentId` and then the ordering
    // switch.
    val _sql: String = "SELECT * FROM Item WHERE itemType = ? AND userType = ? AND NOT position = -1 AND parentId = ? ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC"
    return createFlow(__db, false, arrayOf("Item")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = __appTypeConverters.fromItemTypeToInt(itemType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        val _tmp_1: Int = __appTypeConverters.fromUserTypeToInt(userType)
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        _argIndex = 3
        // `parentId` takes placeholder 3 because it comes after the two WHERE placeholders that
        // the converters fill.
        _stmt.bindLong(_argIndex, parentId.toLong())
        // The ordering switch moves to placeholder 4 in this query. Binding it at 3 would filter
        // on the flag value and sort by `parentId` instead.
        _argIndex = 4
        val _tmp_2: Int = if (isAlphabetical) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_2.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType_1: UserType
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType_1 = __appTypeConverters.fromIntToUserType(_tmp_3)
          val _tmpParentId_1: Int
          _tmpParentId_1 = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType_1: ItemType
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType_1 = __appTypeConverters.fromIntToItemType(_tmp_4)
          val _tmpItemSuspended: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_5 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_6)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType_1,_tmpParentId_1,_tmpItemType_1,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches one parent's visible rows for a user type across every item type. Unlike the two flows
   * above, it has no `itemType` filter.
   */
  public override fun getItemListFlowAsParentId(
    isAlphabetical: Boolean,
    userType: UserType,
    parentId: Int,
  ): Flow<List<Item>> {
    val _sql: String = "SELECT * FROM Item WHERE parentId = ? AND userType = ? AND NOT position = -1 ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC"
    return createFlow(__db, false, arrayOf("Item")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // `parentId` is placeholder 1 here because it comes first in this WHERE clause. `userType`
        // is placeholder 2 and the ordering switch is placeholder 3.
        _stmt.bindLong(_argIndex, parentId.toLong())
        _argIndex = 2
        val _tmp: Int = __appTypeConverters.fromUserTypeToInt(userType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 3
        val _tmp_1: Int = if (isAlphabetical) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType_1: UserType
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType_1 = __appTypeConverters.fromIntToUserType(_tmp_3)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_4)
          val _tmpItemSuspended: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_5 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_6)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType_1,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts visible rows for one user type. `count(id)` skips NULL ids, and a user type with no
   * rows gives 0.
   */
  public override suspend fun getItemCountAsUser(userType: UserType): Int {
    val _sql: String = "SELECT count(id) FROM Item WHERE userType = ? AND NOT position = -1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = __appTypeConverters.fromUserTypeToInt(userType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _result: Int
        // An aggregate query always produces exactly one row, so the else branch is only a
        // fallback. The count is read from column 0.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row for the user type, including position -1 rows. Those sort before any row
   * with a larger position, so with positions {-1, 0, 2} the -1 row comes first.
   */
  public override suspend fun getItemListAsUser(userType: UserType): List<Item> {
    val _sql: String = "SELECT * FROM Item WHERE userType = ? ORDER BY position ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The user type is converted to its stored integer before binding, so the filter matches
        // what the adapters wrote.
        val _tmp: Int = __appTypeConverters.fromUserTypeToInt(userType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType_1: UserType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType_1 = __appTypeConverters.fromIntToUserType(_tmp_1)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_2)
          val _tmpItemSuspended: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_3 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_4)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType_1,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same filter as `getItemListAsUser`, but with position -1 rows left out. This is the subset
   * `getItemCountAsUser` counts.
   */
  public override suspend fun getVisibleItemListAsUser(userType: UserType): List<Item> {
    val _sql: String = "SELECT * FROM Item WHERE NOT position =-1 AND userType = ? ORDER BY position ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = __appTypeConverters.fromUserTypeToInt(userType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType_1: UserType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType_1 = __appTypeConverters.fromIntToUserType(_tmp_1)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_2)
          val _tmpItemSuspended: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_3 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_4)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType_1,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the rows at position -1 for every user type, and emits again on any `Item` change. Since
   * every returned row has the same position, the ORDER BY does not fix their relative order.
   */
  public override fun getHiddenAppListFlow(): Flow<List<Item>> {
    val _sql: String = "SELECT * FROM Item WHERE position = -1 ORDER BY position ASC"
    return createFlow(__db, false, arrayOf("Item")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType: UserType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1)
          val _tmpItemSuspended: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_2 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_3)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters on integer literals compared directly with the stored converter output; there are no
   * bound parameters. The `position` column is not filtered here, so rows at -1 and visible rows
   * both appear, sorted by `label`.
   */
  public override fun getItemListWithHiddenApp(): Flow<List<Item>> {
    val _sql: String = "SELECT * FROM Item WHERE itemType = 0 AND userType = 1 ORDER BY label ASC"
    return createFlow(__db, false, arrayOf("Item")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
        val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
        val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
        val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
        val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
        val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
        val _result: MutableList<Item> = mutableListOf<Item>()
        while (_stmt.step()) {
          val _item: Item
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPackageName: String
          _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          val _tmpActivityName: String
          _tmpActivityName = _stmt.getText(_columnIndexOfActivityName)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpIcon: ByteArray
          _tmpIcon = _stmt.getBlob(_columnIndexOfIcon)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpBadgeCount: Int
          _tmpBadgeCount = _stmt.getLong(_columnIndexOfBadgeCount).toInt()
          val _tmpFlags: Int
          _tmpFlags = _stmt.getLong(_columnIndexOfFlags).toInt()
          val _tmpUserType: UserType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfUserType).toInt()
          _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp)
          val _tmpParentId: Int
          _tmpParentId = _stmt.getLong(_columnIndexOfParentId).toInt()
          val _tmpItemType: ItemType
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfItemType).toInt()
          _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1)
          val _tmpItemSuspended: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItemSuspended).toInt()
          _tmpItemSuspended = _tmp_2 != 0
          val _tmpAppCategory: AppCategory
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfAppCategory).toInt()
          _tmpAppCategory = __appTypeConverters.fromIntToAppCategory(_tmp_3)
          _item = Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType,_tmpItemSuspended,_tmpAppCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the highest position among rows with the given parent and user type. Rows at -1 count
   * too, so if the only matching rows sit at -1, the result is -1.
   */
  public override suspend fun getLastPosition(parentId: Int, userType: UserType): Int {
    val _sql: String = "SELECT max(position) FROM Item WHERE parentId = ? AND userType = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, parentId.toLong())
        _argIndex = 2
        val _tmp: Int = __appTypeConverters.fromUserTypeToInt(userType)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // `max` over no rows returns SQL NULL rather than zero rows. `step` still succeeds, and
        // column 0 holds that NULL.
        val _result: Int
        if (_stmt.step()) {
          // There is no `isNull` check, so a NULL max is read through `getLong`. Under SQLite's
          // type conversion, a NULL read as an integer gives 0.
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only `label` and `icon` for one `id`, leaving every other column as stored. An `id`
   * with no row changes nothing and raises no error.
   */
  public override suspend fun updateItemLabelAndIcon(
    id: Int,
    label: String,
    icon: ByteArray,
  ): Unit {
    val _sql: String = "UPDATE Item SET label =?, icon =? WHERE id = ?"
    // Runs on a writable connection inside a transaction, like the adapter-based writes, so `Flow`
    // observers of `Item` see the change after it commits.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders follow the SET and WHERE order: `label` is 1, `icon` is 2 and `id` is 3.
        _stmt.bindText(_argIndex, label)
        _argIndex = 2
        _stmt.bindBlob(_argIndex, icon)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id.toLong())
        // A single `step` executes the UPDATE. The number of changed rows is not read, and the
        // method returns `Unit` either way.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * `requiredConverters` is an empty list, since this class builds its own `AppTypeConverters`
   * instance instead of taking one from outside.
   */
  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}

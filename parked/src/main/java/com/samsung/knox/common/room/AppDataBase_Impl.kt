/*
 * Implements AppDataBase on top of Room's open delegate. It creates the Item table and
 * master-table hash for a fresh database, and checks an existing database's Item table against the
 * expected column list. It also registers Item for invalidation tracking and clearing, reports
 * converter requirements, and supplies the four migration steps. The DDL, the validation columns
 * and the migration chain must describe the same final schema. Otherwise a database upgraded
 * through the migrations fails validation when it is opened.
 */
package com.samsung.knox.common.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * The Room database for this app
 */
@Suppress("ALL")
class AppDataBase_Impl : AppDataBase() {
  /**
   * Creates the DAO once per database instance, on the first getAppDao call, and every later call
   * returns the same instance.
   */
  private val _itemDao: Lazy<ItemDao> = lazy {
    ItemDao_Impl(this)
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash must equal the value written into room_master_table below; Room compares the
    // stored hash with the ones given here to detect a schema mismatch.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6, "542388516e7876ff2309767d2c82863a", "0d31280de97a1f1675930408a11b2f6f") {
      override fun createAllTables(connection: SQLiteConnection) {
        // Defaults here must match those the migrations add, including the literal false for
        // itemSuspended; otherwise new and upgraded databases differ, and validation rejects one
        // of them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`id` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `activityName` TEXT NOT NULL, `label` TEXT NOT NULL, `icon` BLOB NOT NULL, `position` INTEGER NOT NULL, `badgeCount` INTEGER NOT NULL, `flags` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `parentId` INTEGER NOT NULL DEFAULT -2147483648, `itemType` INTEGER NOT NULL DEFAULT 0, `itemSuspended` INTEGER NOT NULL DEFAULT false, `appCategory` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one hash row, however often this
        // runs.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '542388516e7876ff2309767d2c82863a')")
      }

      override fun dropAllTables(connection: SQLiteConnection) {
        // Drops only Item; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `Item`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on this connection so that observers of Item are notified.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo and compares it with the live schema read from the
      // connection. The fourth Column argument is the primary-key position (1 for id, 0 for the
      // rest), and the fifth is the default value as text, which must match the SQL literal
      // exactly.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsItem.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("packageName", TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("activityName", TableInfo.Column("activityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("icon", TableInfo.Column("icon", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("badgeCount", TableInfo.Column("badgeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("flags", TableInfo.Column("flags", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("userType", TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("parentId", TableInfo.Column("parentId", "INTEGER", true, 0, "-2147483648", TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("itemType", TableInfo.Column("itemType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("itemSuspended", TableInfo.Column("itemSuspended", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsItem.put("appCategory", TableInfo.Column("appCategory", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesItem: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoItem: TableInfo = TableInfo("Item", _columnsItem, _foreignKeysItem, _indicesItem)
        val _existingItem: TableInfo = read(connection, "Item")
        // On any difference, it reports failure with both descriptions, and Room refuses to open
        // the database.
        if (_infoItem != _existingItem) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Item(com.samsung.knox.common.model.Item).
              | Expected:
              |""".trimMargin() + _infoItem + """
              |
              | Found:
              |""".trimMargin() + _existingItem)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only Item is tracked, because there are no shadow tables or views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Item")
  }

  public override fun clearAllTables() {
    // Deletes all rows of Item.
    super.performClear(true, "Item")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps ItemDao to the converter classes that its implementation reports needing.
    _typeConvertersMap.put(ItemDao::class, ItemDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so no spec instance has to be supplied when the database is built; the 3
   * to 4 step constructs its own spec.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Lists one step per version increment; Room chains them by their from and to versions, so a
   * version 2 database passes through all four in order.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AppDataBase_AutoMigration_2_3_Impl())
    _autoMigrations.add(AppDataBase_AutoMigration_3_4_Impl())
    _autoMigrations.add(AppDataBase_AutoMigration_4_5_Impl())
    _autoMigrations.add(AppDataBase_AutoMigration_5_6_Impl())
    return _autoMigrations
  }

  public override fun getAppDao(): ItemDao = _itemDao.value
}

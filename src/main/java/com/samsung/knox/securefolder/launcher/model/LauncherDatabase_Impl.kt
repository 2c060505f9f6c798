/*
 * Gives Room the App table's schema and its AppDao. The open delegate creates, drops and validates
 * the schema at version 2. The invalidation tracker watches App, so getAppListLiveData reruns
 * after writes. appDao hands out one AppDao_Impl made on first use.
 */
package com.samsung.knox.securefolder.launcher.model

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * The code Room generates for LauncherDatabase (this build runs no annotation processor).
 */
@Suppress("UNCHECKED_CAST")
public class LauncherDatabase_Impl : LauncherDatabase() {
  /**
   * Builds one AppDao_Impl per database on the first appDao read and reuses it. Kotlin's default
   * lazy is synchronized, so concurrent first reads still get the same object.
   */
  private val _appDao: Lazy<AppDao> = lazy {
    AppDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // On open, Room compares schema version 2 and this identity hash with what the database file
    // holds. That comparison decides whether to create, migrate or validate the tables.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "21fa6e75cb46f298a74856840d99c523", "21fa6e75cb46f298a74856840d99c523") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL, matching App's non-null properties. id is the sole primary
        // key, the column that the delete and update statements match on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `App` (`id` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `activityName` TEXT NOT NULL, `label` TEXT NOT NULL, `icon` BLOB NOT NULL, `position` INTEGER NOT NULL, `badgeCount` INTEGER NOT NULL, `isHide` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the identity hash where later opens read it back to detect a schema change.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21fa6e75cb46f298a74856840d99c523')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only App is dropped here; room_master_table is left as it is.
        connection.execSQL("DROP TABLE IF EXISTS `App`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Readies the invalidation tracker on this connection, so writes to App reach observers
        // such as getAppListLiveData.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before a migration. This schema declares no FTS
        // tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected App table and compares it with TableInfo.read of the real one. Any
      // difference in columns, types, nullability or primary key fails validation, and both
      // descriptions go into the message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsApp: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        // Arguments are name, SQL type, not-null, primary-key position (1 for id, 0 for every
        // other column), default value and origin.
        _columnsApp.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsApp.put("packageName", TableInfo.Column("packageName", "TEXT", true, 0, null, 1))
        _columnsApp.put("activityName", TableInfo.Column("activityName", "TEXT", true, 0, null, 1))
        _columnsApp.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
        _columnsApp.put("icon", TableInfo.Column("icon", "BLOB", true, 0, null, 1))
        _columnsApp.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
        _columnsApp.put("badgeCount", TableInfo.Column("badgeCount", "INTEGER", true, 0, null, 1))
        _columnsApp.put("isHide", TableInfo.Column("isHide", "INTEGER", true, 0, null, 1))
        // The expected table declares no foreign keys and no indices.
        val _infoApp: TableInfo = TableInfo("App", _columnsApp, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val _existingApp: TableInfo = TableInfo.read(connection, "App")
        if (!_infoApp.equals(_existingApp)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |App(com.samsung.knox.securefolder.launcher.model.App).
              | Expected:
              |""".trimMargin() + _infoApp + """
              |
              | Found:
              |""".trimMargin() + _existingApp)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
    // Only App is tracked, with no shadow tables and no views behind it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "App")
  }

  public override fun clearAllTables(): Unit {
    // Always throws, so emptying App has to go through AppDao, e.g. deleteAppList with every row.
    throw UnsupportedOperationException("Clearing Room database with `clearAllTables()` is not supported starting from 2.4.0.")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = LinkedHashMap<KClass<out Any>, List<KClass<out Any>>>()
    _typeConvertersMap.put(AppDao::class, AppDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * This database declares no auto-migration specs and builds no auto-migrations; both collections
   * are empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet<KClass<out AutoMigrationSpec>>()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

  /**
   * Every read returns the same lazily built AppDao_Impl.
   */
  public override val appDao: AppDao
    get() = _appDao.value
}

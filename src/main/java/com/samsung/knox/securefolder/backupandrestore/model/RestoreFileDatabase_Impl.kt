/*
 * Supplies Room with the schema and lifecycle for the single RestoreFile table. The open delegate
 * creates, drops and validates that table, the invalidation tracker watches it, and the DAO is
 * built lazily once per database instance. Room calls createOpenDelegate when opening:
 * createAllTables runs on a fresh file, the migrate hooks run around migrations, and
 * onValidateSchema checks that the found table matches the expected columns. No migrations,
 * auto-migrations or type converters are declared.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class RestoreFileDatabase_Impl : RestoreFileDatabase() {
  /**
   * Lazy, so every getRestoreFileDao call shares one DAO, built on first use.
   */
  private val _restoreFileDao: Lazy<RestoreFileDao> = lazy {
    RestoreFileDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1; the first string is the same value createAllTables writes into
    // room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "7cb40be8be0c6d58dfb5c2f496f0deff", "831011994f943ee7e2461e431a596a6d") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column types and NOT NULL flags here must match onValidateSchema, or validation fails on
        // open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RestoreFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT NOT NULL, `filePath` TEXT NOT NULL, `size` INTEGER NOT NULL, `decryptionResult` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7cb40be8be0c6d58dfb5c2f496f0deff')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `RestoreFile`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on each open so the invalidation tracker can observe RestoreFile changes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers before a migration; this schema declares no FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsRestoreFile: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        // Arguments are name, type, not-null, primary key position (1 only for id, 0 for the rest)
        // and default value, followed by one more flag.
        _columnsRestoreFile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsRestoreFile.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
        _columnsRestoreFile.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0, null, 1))
        _columnsRestoreFile.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, 1))
        _columnsRestoreFile.put("decryptionResult", TableInfo.Column("decryptionResult", "INTEGER", true, 0, null, 1))
        val _foreignKeysRestoreFile: MutableSet<TableInfo.ForeignKey> = LinkedHashSet<TableInfo.ForeignKey>()
        val _indicesRestoreFile: MutableSet<TableInfo.Index> = LinkedHashSet<TableInfo.Index>()
        val _infoRestoreFile: TableInfo = TableInfo("RestoreFile", _columnsRestoreFile, _foreignKeysRestoreFile, _indicesRestoreFile)
        val _existingRestoreFile: TableInfo = TableInfo.read(connection, "RestoreFile")
        // Any difference in columns, foreign keys or indices returns a failed result whose message
        // lists the expected and found table info.
        if (!_infoRestoreFile.equals(_existingRestoreFile)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |RestoreFile(com.samsung.knox.securefolder.backupandrestore.model.RestoreFile).
              | Expected:
              |""".trimMargin() + _infoRestoreFile + """
              |
              | Found:
              |""".trimMargin() + _existingRestoreFile)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Only RestoreFile is tracked, with no shadow tables or views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "RestoreFile")
  }

  public override fun clearAllTables(): Unit {
    // Always throws, so data must be cleared through deleteAll or by deleting the database file.
    throw UnsupportedOperationException("Clearing Room database with `clearAllTables()` is not supported starting from 2.4.0. Room databases maintain an open connection which must be managed across all platforms. To clear a Room database, it is recommended to either close the connection and delete the database file, or drop all table and recreate the database.")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = LinkedHashMap<KClass<out Any>, List<KClass<out Any>>>()
    _typeConvertersMap.put(RestoreFileDao::class, RestoreFileDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  public override fun getRestoreFileDao(): RestoreFileDao = _restoreFileDao.value
}

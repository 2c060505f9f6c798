/*
 * Concrete database behind HistoryLogDB. It builds the schema, checks an existing file against the
 * expected HistoryLog layout, and hands out one lazily created DAO. Room drives the open delegate:
 * createAllTables on a fresh file, onValidateSchema before the file is accepted, and onOpen to
 * start change tracking. The SQL in createAllTables and the columns in onValidateSchema must both
 * match the HistoryLog entity.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class HistoryLogDB_Impl : HistoryLogDB() {
  /**
   * Built on the first historyLogDao() call and reused afterwards, so every caller shares one DAO
   * bound to this database.
   */
  private val _historyLogDao: Lazy<HistoryLogDao> = lazy {
    HistoryLogDao_Impl(this)
  }

  /**
   * Tracks changes to HistoryLog only; the two empty maps mean there are no shadow tables and no
   * views.
   */
  public override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
      LinkedHashMap<String, String>(), LinkedHashMap<String, Set<String>>(), "HistoryLog")

  public override fun clearAllTables() {
    // The false flag states that the schema has no foreign keys to account for while clearing.
    super.performClear(false, "HistoryLog")
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The version and the hash strings identify this schema; createAllTables writes the first hash
    // into room_master_table.
    val _delegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "453ee1d5933f01abe73e62998838356b", "4d388357688edfe9a0be45f413c6c25a") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT stops SQLite from reusing ids after the trigger deletes rows, so ascending
        // id stays in insertion order.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HistoryLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` TEXT NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash, and OR REPLACE keeps that row single if this statement
        // runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '453ee1d5933f01abe73e62998838356b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Dropping the table also removes the row-cap trigger attached to it.
        connection.execSQL("DROP TABLE IF EXISTS `HistoryLog`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        this@HistoryLogDB_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsHistoryLog: MutableMap<String, TableInfo.Column> = LinkedHashMap<String,
            TableInfo.Column>()
        // Arguments are name, affinity, not-null flag, primary key position (1 for id, 0 for the
        // rest), no default value and entity origin.
        _columnsHistoryLog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsHistoryLog.put("timestamp", TableInfo.Column("timestamp", "TEXT", true, 0, null, 1))
        _columnsHistoryLog.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null, 1))
        _columnsHistoryLog.put("message", TableInfo.Column("message", "TEXT", true, 0, null, 1))
        val _foreignKeysHistoryLog: MutableSet<TableInfo.ForeignKey> = LinkedHashSet<TableInfo.ForeignKey>()
        val _indicesHistoryLog: MutableSet<TableInfo.Index> = LinkedHashSet<TableInfo.Index>()
        val _infoHistoryLog: TableInfo = TableInfo("HistoryLog", _columnsHistoryLog,
            _foreignKeysHistoryLog, _indicesHistoryLog)
        // Reads the real layout from the file. Any difference in columns, keys or indices fails
        // validation, and the message shows both layouts.
        val _existingHistoryLog: TableInfo = TableInfo.read(connection, "HistoryLog")
        if (!_infoHistoryLog.equals(_existingHistoryLog)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |HistoryLog(com.samsung.knox.securefolder.rcpcomponents.room.HistoryLog).
              | Expected:
              |""".trimMargin() + _infoHistoryLog + """
              |
              | Found:
              |""".trimMargin() + _existingHistoryLog)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _delegate
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No automatic migrations are declared for this database.
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap<KClass<*>,
        List<KClass<*>>>()
    // Registers the DAO with its converter list, which is empty.
    _typeConvertersMap.put(HistoryLogDao::class, HistoryLogDao_Impl.requiredConverters)
    return _typeConvertersMap
  }

  public override fun historyLogDao(): HistoryLogDao = _historyLogDao.value
}

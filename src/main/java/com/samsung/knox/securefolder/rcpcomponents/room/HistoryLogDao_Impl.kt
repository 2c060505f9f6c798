/*
 * Implements HistoryLogDao on the shared database. Reads go straight to query() and return an open
 * cursor. Insert binds a HistoryLog through a prepared adapter inside a blocking write
 * transaction.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import android.database.Cursor
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class HistoryLogDao_Impl(
  __db: RoomDatabase,
) : HistoryLogDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryLog: EntityInsertAdapter<HistoryLog>

  private val __deleteAdapterOfHistoryLog: EntityDeleteOrUpdateAdapter<HistoryLog>
  init {
    this.__db = __db
    // nullif(?, 0) turns id 0 into NULL so SQLite picks the next id; for example, HistoryLog(tag =
    // "a") is stored under a fresh id, not 0. OR ABORT makes a clash on an explicit id fail the
    // statement.
    this.__insertAdapterOfHistoryLog = object : EntityInsertAdapter<HistoryLog>() {
      public override fun createQuery(): String =
          "INSERT OR ABORT INTO `HistoryLog` (`id`,`timestamp`,`tag`,`message`) VALUES (nullif(?, 0),?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: HistoryLog) {
        // Parameter indexes 1 to 4 must follow the column order in the INSERT text.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.timestamp)
        statement.bindText(3, entity.tag)
        statement.bindText(4, entity.message)
      }
    }
    this.__deleteAdapterOfHistoryLog = object : EntityDeleteOrUpdateAdapter<HistoryLog>() {
      public override fun createQuery(): String = "DELETE FROM `HistoryLog` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: HistoryLog) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun getAll(): Cursor {
    // Takes a free query object from the shared pool, or creates a new one
    val _defaultQuery: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT * FROM historylog ORDER BY timestamp ASC", 0)
    // Ordering compares timestamp as text, so rows sort by its string form.
    val _result: Cursor = this.__db.query(_defaultQuery)
    return _result
  }

  public override fun getHistoryLogs(query: SupportSQLiteQuery): Cursor {
    // Runs the caller's query as given, so the SQL, arguments and returned columns are all the
    // caller's.
    val _result: Cursor = this.__db.query(query)
    return _result
  }

  public override fun insert(historyLog: HistoryLog) {
    // Not read-only and inside a transaction; the current thread blocks until the row is written.
    performBlocking(this.__db, false, true) { _connection ->
      this@HistoryLogDao_Impl.__insertAdapterOfHistoryLog.insert(_connection, historyLog)
    }
  }

  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}

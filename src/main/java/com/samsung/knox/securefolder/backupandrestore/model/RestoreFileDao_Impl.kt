/*
 * Implements RestoreFileDao over Room's SQLite connection API, and each method runs its SQL inside
 * performSuspending on the shared database. Writes go through a single insert adapter built once
 * in init. Reads step a prepared statement and map columns back to RestoreFile. Every prepared
 * statement is closed in a finally block, so a failing bind or step does not leave it open.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import java.util.ArrayList
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class RestoreFileDao_Impl(
  __db: RoomDatabase,
) : RestoreFileDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRestoreFile: EntityInsertAdapter<RestoreFile>
  init {
    this.__db = __db
    this.__insertAdapterOfRestoreFile = object : EntityInsertAdapter<RestoreFile>() {
      // INSERT OR REPLACE overwrites a row with the same id, and nullif turns an id of 0 into NULL
      // so SQLite assigns a new autoincrement id. For example, RestoreFile() with id 0 gets the
      // next free id, while id 5 replaces row 5.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RestoreFile` (`id`,`category`,`filePath`,`size`,`decryptionResult`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RestoreFile) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.category)
        statement.bindText(3, entity.filePath)
        statement.bindLong(4, entity.size)
        // The Boolean is stored as 1 or 0 because the column is INTEGER.
        val _tmp: Int = if (entity.decryptionResult) 1 else 0
        statement.bindLong(5, _tmp.toLong())
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, so the list is inserted as one
   * unit.
   */
  public override suspend fun insertFiles(files: List<RestoreFile>): Unit = performSuspending(__db, false, true, { _connection ->
    __insertAdapterOfRestoreFile.insert(_connection, files)
  })

  public override suspend fun getFilesInByCategory(category: String): List<RestoreFile> {
    val _sql: String = "SELECT * FROM RestoreFile WHERE category = ?"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, category)
        // Column positions are looked up by name once, before the loop, and a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfDecryptionResult: Int = getColumnIndexOrThrow(_stmt, "decryptionResult")
        val _result: MutableList<RestoreFile> = ArrayList<RestoreFile>()
        while (_stmt.step()) {
          val _item: RestoreFile
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpFilePath: String
          _tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpDecryptionResult: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDecryptionResult).toInt()
          // Any nonzero stored value reads as true.
          _tmpDecryptionResult = _tmp != 0
          _item = RestoreFile(_tmpId,_tmpCategory,_tmpFilePath,_tmpSize,_tmpDecryptionResult)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Reads column 0 because the query selects only category, and an empty table yields an empty
   * list. The order among non-contact categories is left to SQLite.
   */
  public override suspend fun getRestoreCategories(): List<String> {
    // Contacts come first, all other categories after.
    val _sql: String = "SELECT DISTINCT category FROM RestoreFile ORDER BY CASE WHEN category = 'CONTACTS' THEN 1 ELSE 2 END"
    return performSuspending(__db, true, false, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = ArrayList<String>()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM RestoreFile"
    // Runs in a write transaction, and a single step executes the delete.
    return performSuspending(__db, false, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    })
  }

  public companion object {
    /**
     * No type converters are needed since every field is a primitive or String.
     */
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}

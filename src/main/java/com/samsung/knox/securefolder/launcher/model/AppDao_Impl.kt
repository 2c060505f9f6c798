/*
 * Carries out each AppDao call on a connection of the given RoomDatabase. Reads go through
 * performSuspending as read-only without a transaction; writes go as non-read-only inside a
 * transaction. Each query prepares a statement, binds parameters by 1-based index and closes the
 * statement in finally, even when a step throws. The three entity adapters hold the INSERT, DELETE
 * and UPDATE SQL. bindApp fills the eight App parameters in one fixed order for insert and update.
 * readAppList turns result rows back into App objects by column name.
 */
package com.samsung.knox.securefolder.launcher.model

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * The code Room generates for AppDao (this build runs no annotation processor).
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class AppDao_Impl(
  __db: RoomDatabase,
) : AppDao {
  private val __db: RoomDatabase = __db

  /**
   * INSERT OR REPLACE: an App whose id already has a row replaces that whole row, so inserting
   * also overwrites.
   */
  private val __insertAdapterOfApp: EntityInsertAdapter<App> = object : EntityInsertAdapter<App>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `App` (`id`,`packageName`,`activityName`,`label`,`icon`,`position`,`badgeCount`,`isHide`) VALUES (?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: App) {
      bindApp(statement, entity)
    }
  }

  /**
   * Only id is bound, so the other fields of the passed App play no part in which row is deleted.
   */
  private val __deleteAdapterOfApp: EntityDeleteOrUpdateAdapter<App> = object : EntityDeleteOrUpdateAdapter<App>() {
    protected override fun createQuery(): String = "DELETE FROM `App` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: App) {
      statement.bindLong(1, entity.id.toLong())
    }
  }

  private val __updateAdapterOfApp: EntityDeleteOrUpdateAdapter<App> = object : EntityDeleteOrUpdateAdapter<App>() {
    // OR ABORT: a constraint conflict aborts this statement. An App whose id has no row updates
    // nothing and raises no error.
    protected override fun createQuery(): String = "UPDATE OR ABORT `App` SET `id` = ?,`packageName` = ?,`activityName` = ?,`label` = ?,`icon` = ?,`position` = ?,`badgeCount` = ?,`isHide` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: App) {
      bindApp(statement, entity)
      // Parameter 9 is the WHERE id. bindApp has already bound 1 to 8, with id at 1 as the value
      // to write, so the row keeps its id unless the two differ.
      statement.bindLong(9, entity.id.toLong())
    }
  }

  public override suspend fun getSize(): Int = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM App")
    try {
      // COUNT(*) yields one row even for an empty table, giving 0. The Long is narrowed to Int.
      if (_stmt.step()) _stmt.getLong(0).toInt() else error("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.Int>.")
    } finally {
      _stmt.close()
    }
  }

  /**
   * createLiveData watches the App table and reruns the block after each change to it. The false
   * argument runs the query outside a transaction.
   */
  public override fun getAppListLiveData(isAlphabetical: Boolean): LiveData<List<App>> =
    __db.invalidationTracker.createLiveData(arrayOf("App"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM App WHERE isHide = 0 ORDER BY CASE WHEN ? THEN label END, CASE WHEN NOT ? THEN position END")
      try {
        // The flag is bound twice because the SQL has two placeholders, one per CASE. For example,
        // true binds 1 and 1: the first CASE gives label and NOT 1 makes the second NULL.
        val _tmp: Long = if (isAlphabetical) 1L else 0L
        _stmt.bindLong(1, _tmp)
        _stmt.bindLong(2, _tmp)
        readAppList(_stmt)
      } finally {
        _stmt.close()
      }
    }

  public override suspend fun getAppId(packageName: String, activityName: String): Int = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT id FROM App WHERE packageName = ? AND activityName = ?")
    try {
      _stmt.bindText(1, packageName)
      _stmt.bindText(2, activityName)
      // With no matching row, error() throws IllegalStateException rather than returning a made-up
      // id.
      if (_stmt.step()) _stmt.getLong(0).toInt() else error("The query result was empty, but expected a single row to return a NON-NULL object of type <kotlin.Int>.")
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getHideAppList(isHide: Boolean): List<App> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM App WHERE isHide = ?")
    try {
      // The Boolean is bound as 1 or 0, the same encoding bindApp writes for isHide.
      _stmt.bindLong(1, if (isHide) 1L else 0L)
      readAppList(_stmt)
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getAppList(): List<App> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM App ORDER BY position")
    try {
      readAppList(_stmt)
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getApp(packageName: String): App? = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM App WHERE packageName = ? LIMIT 1")
    try {
      _stmt.bindText(1, packageName)
      // LIMIT 1 leaves at most one row. firstOrNull turns an empty result into null.
      readAppList(_stmt).firstOrNull()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the INSERT OR REPLACE for each App in the list inside one transaction. A failure partway
   * throws, and the transaction is not committed.
   */
  public override suspend fun insertAppList(appList: List<App>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfApp.insert(_connection, appList)
  }

  /**
   * handleMultiple binds and runs the DELETE once per App. Ids with no row delete nothing, and the
   * count it returns is not passed on.
   */
  public override suspend fun deleteAppList(appList: List<App>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfApp.handleMultiple(_connection, appList)
  }

  public override suspend fun updateApp(app: App): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfApp.handle(_connection, app)
  }

  public override suspend fun updateAppList(appList: List<App>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfApp.handleMultiple(_connection, appList)
  }

  /**
   * Writes only label and icon, leaving position, badgeCount and isHide untouched. An id with no
   * row changes nothing, and nothing reports that.
   */
  public override suspend fun updateAppLabelAndIcon(id: Int, label: String, icon: ByteArray): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE App SET label = ?, icon = ? WHERE id = ?")
    try {
      _stmt.bindText(1, label)
      _stmt.bindBlob(2, icon)
      _stmt.bindLong(3, id.toLong())
      // A single step() executes the UPDATE; its result is not used, since an UPDATE returns no
      // rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * App needs no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    /**
     * Binding order 1 to 8 has to match the column lists in the INSERT and UPDATE SQL above. If
     * one changes without the other, fields land in the wrong columns. isHide is stored as 1 or 0.
     */
    private fun bindApp(statement: SQLiteStatement, entity: App) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.packageName)
      statement.bindText(3, entity.activityName)
      statement.bindText(4, entity.label)
      statement.bindBlob(5, entity.icon)
      statement.bindLong(6, entity.position.toLong())
      statement.bindLong(7, entity.badgeCount.toLong())
      statement.bindLong(8, if (entity.isHide) 1L else 0L)
    }

    /**
     * Each column index is looked up by name once, so SELECT * works whatever the column order.
     * getColumnIndexOrThrow throws when a column is absent from the result.
     */
    private fun readAppList(_stmt: SQLiteStatement): List<App> {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
      val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
      val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
      val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
      val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
      val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
      val _columnIndexOfIsHide: Int = getColumnIndexOrThrow(_stmt, "isHide")
      val _result: MutableList<App> = ArrayList<App>()
      // Each step() moves to the next row. An empty result gives an empty list, not null, and a
      // nonzero isHide reads back as true.
      while (_stmt.step()) {
        _result.add(App(
          _stmt.getLong(_columnIndexOfId).toInt(),
          _stmt.getText(_columnIndexOfPackageName),
          _stmt.getText(_columnIndexOfActivityName),
          _stmt.getText(_columnIndexOfLabel),
          _stmt.getBlob(_columnIndexOfIcon),
          _stmt.getLong(_columnIndexOfPosition).toInt(),
          _stmt.getLong(_columnIndexOfBadgeCount).toInt(),
          _stmt.getLong(_columnIndexOfIsHide).toInt() != 0,
        ))
      }
      return _result
    }
  }
}

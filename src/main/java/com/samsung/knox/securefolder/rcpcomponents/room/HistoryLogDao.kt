/*
 * Data access for history rows: a full read, a caller-built raw query and a single insert. Both
 * reads return open cursors that the caller must close.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface HistoryLogDao {

    @Query("SELECT * FROM historylog " +
           "ORDER BY timestamp ASC")
    fun getAll(): Cursor

    @RawQuery
    fun getHistoryLogs(query: SupportSQLiteQuery): Cursor
    
    @Insert
    fun insert(historyLog: HistoryLog)

}

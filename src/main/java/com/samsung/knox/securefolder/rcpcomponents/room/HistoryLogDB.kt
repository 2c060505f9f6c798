/*
 * Room database at schema version 1, holding only the HistoryLog table and exposing its DAO.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [HistoryLog::class], version = 1, exportSchema = false)
abstract class HistoryLogDB : RoomDatabase() {

	abstract fun historyLogDao(): HistoryLogDao

}

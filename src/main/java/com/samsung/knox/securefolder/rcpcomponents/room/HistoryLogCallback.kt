/*
 * When the database file is first created, adds a SQLite trigger that caps the history table by
 * purging its oldest half.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

class HistoryLogCallback : RoomDatabase.Callback() {

	companion object {
		private const val MAX_HISTORY = 10000
		private const val MAX_HISTORY_TO_DELETE = MAX_HISTORY / 2
	}

	override fun onCreate(db: SupportSQLiteDatabase) {
		super.onCreate(db)

		// Fires before each insert. At 10,000 rows it deletes the 5,000 lowest ids, so the table
		// holds 5,001 rows after the new row lands.
		db.execSQL(
			"CREATE TRIGGER delete_oldest_history" +
					" BEFORE INSERT ON historylog WHEN (SELECT COUNT(*) FROM historylog) >= $MAX_HISTORY" +
					" BEGIN" +
					" DELETE FROM historylog " +
					"WHERE id IN (SELECT id FROM historylog ORDER BY id ASC LIMIT $MAX_HISTORY_TO_DELETE);" +
					" END;"
		)
	}
}

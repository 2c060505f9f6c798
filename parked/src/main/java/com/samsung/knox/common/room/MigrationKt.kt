@file:JvmName("MigrationKt")

package com.samsung.knox.common.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    // The table is rebuilt because isHide is dropped and folded into position. Step 3 must run
    // before step 4 so the name App is free for the rename.
    override fun migrate(database: SupportSQLiteDatabase) {
        // 1. Create new table with the desired schema
        database.execSQL(
            "CREATE TABLE newApp (id INTEGER NOT NULL PRIMARY KEY, packageName TEXT NOT NULL, activityName TEXT NOT NULL, label TEXT NOT NULL, icon BLOB NOT NULL, position INTEGER NOT NULL, badgeCount INTEGER NOT NULL, flags INTEGER NOT NULL, userType INTEGER NOT NULL)"
        )

        // 2. Copy data from old table to new table
        // Hidden apps get position -1; badgeCount, flags and userType start as 0, 0 and 1.
        database.execSQL(
            "INSERT INTO newApp (id, packageName, activityName, label, icon, position, badgeCount, flags, userType) SELECT id, packageName, activityName, label, icon, CASE WHEN isHide = 1 THEN -1 ELSE position END, 0, 0, 1 FROM App"
        )

        // 3. Drop the old table
        database.execSQL("DROP TABLE App")

        // 4. Rename the new table to the original table name
        database.execSQL("ALTER TABLE newApp RENAME To App")
    }
}

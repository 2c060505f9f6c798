package com.samsung.knox.securefolder.common.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration from version 1 to version 2 of the database.
 *
 * This migration involves several steps:
 * 1. Creating a new table `newApp` with the updated schema.
 * 2. Copying existing data from the `App` table to `newApp`, handling the `isHide` column.
 * 3. Dropping the original `App` table.
 * 4. Renaming the `newApp` table to `App`.
 *
 * Additional changes include:
 * - Hidden entries (`isHide = 1`) are stored with position -1.
 * - Added new columns: `badgeCount`, `flags`, and `userType`.
 *
 * @see Migration
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    // The table is rebuilt through newApp so that isHide can be removed and the new NOT NULL
    // columns filled in one pass. Every migrated row gets badgeCount 0, flags 0 and userType 1.
    // App must be dropped before newApp can take its name. The newApp columns must match what Room
    // expects at version 2.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Create the new table with the updated schema
        database.execSQL(
            "CREATE TABLE newApp (id INTEGER NOT NULL PRIMARY KEY, packageName TEXT NOT NULL, activityName TEXT NOT NULL, label TEXT NOT NULL, icon BLOB NOT NULL, position INTEGER NOT NULL, badgeCount INTEGER NOT NULL, flags INTEGER NOT NULL, userType INTEGER NOT NULL)"
        )

        // Copy data from the old table to the new table
        // Convert isHide to position: hidden items get position -1, others keep existing position
        database.execSQL(
            "INSERT INTO newApp (id, packageName, activityName, label, icon, position, badgeCount, flags, userType) SELECT id, packageName, activityName, label, icon, CASE WHEN isHide = 1 THEN -1 ELSE position END, 0, 0, 1 FROM App"
        )

        // Drop the old table
        database.execSQL("DROP TABLE App")

        // Rename the new table to match the original table name
        database.execSQL("ALTER TABLE newApp RENAME To App")
    }
}

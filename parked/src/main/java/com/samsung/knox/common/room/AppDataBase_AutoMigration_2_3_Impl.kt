/*
 * Upgrades schema 2 to 3 by adding two non-null integer columns to table App, so existing rows get
 * parentId -2147483648 and itemType 0.
 */
package com.samsung.knox.common.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDataBase_AutoMigration_2_3_Impl: Migration(2, 3) {

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `App` ADD COLUMN `parentId` INTEGER NOT NULL DEFAULT -2147483648")
        connection.execSQL("ALTER TABLE `App` ADD COLUMN `itemType` INTEGER NOT NULL DEFAULT 0")
    }
}

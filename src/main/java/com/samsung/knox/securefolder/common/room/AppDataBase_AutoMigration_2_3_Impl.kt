/*
 * Upgrades schema 2 to 3 by adding two columns to App, filling existing rows with their defaults.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDataBase_AutoMigration_2_3_Impl : Migration {
    constructor() : super(2, 3)

    override fun migrate(connection: SQLiteConnection) {
        // The default equals Int.MIN_VALUE, the same as getItemListFlowAsParentId's default.
        connection.execSQL("ALTER TABLE `App` ADD COLUMN `parentId` INTEGER NOT NULL DEFAULT -2147483648")
        connection.execSQL("ALTER TABLE `App` ADD COLUMN `itemType` INTEGER NOT NULL DEFAULT 0")
    }
}

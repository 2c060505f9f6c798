/*
 * Upgrades schema 4 to 5 by adding column itemSuspended to Item; existing rows take the default
 * false.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDataBase_AutoMigration_4_5_Impl : Migration {
    constructor() : super(4, 5)

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `Item` ADD COLUMN `itemSuspended` INTEGER NOT NULL DEFAULT false")
    }
}

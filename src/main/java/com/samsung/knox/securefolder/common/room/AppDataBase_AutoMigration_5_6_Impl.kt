/*
 * Upgrades schema 5 to 6 by adding column appCategory to Item; existing rows take the default -1.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDataBase_AutoMigration_5_6_Impl : Migration {
    constructor() : super(5, 6)

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `Item` ADD COLUMN `appCategory` INTEGER NOT NULL DEFAULT -1")
    }
}

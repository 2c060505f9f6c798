/*
 * Upgrades schema 4 to 5 by adding a non-null itemSuspended column to Item, with existing rows
 * taking the default false.
 */
package com.samsung.knox.common.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDataBase_AutoMigration_4_5_Impl: Migration(4, 5) {

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `Item` ADD COLUMN `itemSuspended` INTEGER NOT NULL DEFAULT false")
    }
}

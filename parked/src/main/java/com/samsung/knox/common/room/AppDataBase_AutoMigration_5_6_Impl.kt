/*
 * Completes the chain at version 6 by adding appCategory to Item, giving existing rows -1.
 */
package com.samsung.knox.common.room

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDataBase_AutoMigration_5_6_Impl: Migration(5, 6) {

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `Item` ADD COLUMN `appCategory` INTEGER NOT NULL DEFAULT -1")
    }
}

/*
 * Upgrades schema 3 to 4 by renaming App to Item and then running the ItemAutoMigration spec's
 * onPostMigrate hook on the same connection. The later steps alter Item, so they depend on this
 * rename.
 */
package com.samsung.knox.common.room

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDataBase_AutoMigration_3_4_Impl: Migration(3, 4) {

    private val callback: AutoMigrationSpec = AppDataBase.ItemAutoMigration ()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `App` RENAME TO `Item`")
        callback.onPostMigrate(connection)
    }
}

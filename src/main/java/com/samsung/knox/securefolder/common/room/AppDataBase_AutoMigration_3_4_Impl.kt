/*
 * Upgrades schema 3 to 4 by renaming table App to Item, then runs ItemAutoMigration's post-migrate
 * hook.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDataBase_AutoMigration_3_4_Impl : Migration {
    private val callback: AutoMigrationSpec

    constructor() : super(3, 4) {
        callback = AppDataBase.ItemAutoMigration()
    }

    override fun migrate(connection: SQLiteConnection) {
        // Later migrations target Item, so this rename must precede them.
        connection.execSQL("ALTER TABLE `App` RENAME TO `Item`")
        callback.onPostMigrate(connection)
    }
}

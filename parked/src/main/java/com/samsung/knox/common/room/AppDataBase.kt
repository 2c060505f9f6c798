/*
 * Declares the Room database that holds the single Item entity table at schema version 6.
 * Automatic migrations chain versions 2 to 6 one step at a time, and AppTypeConverters supplies
 * the mappings for the entity's enum-typed fields.
 */
package com.samsung.knox.common.room

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RenameTable
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import com.samsung.knox.common.model.Item

/**
 * The Room database for this app
 */
@Database(
    entities = [Item::class],
    version = 6,
    autoMigrations = [
        AutoMigration (from = 2, to = 3),
        AutoMigration (from = 3, to = 4, spec = AppDataBase.ItemAutoMigration::class),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6)
    ]
)
@TypeConverters(AppTypeConverters::class)
abstract class AppDataBase: RoomDatabase() {

    // Provides an instance of ItemDao for database operations.
    abstract fun getAppDao(): ItemDao

    /**
     * The step from 3 to 4 renames table App to Item, and this spec class exists to carry that
     * rename.
     */
    @RenameTable(fromTableName = "App", toTableName = "Item")
    class ItemAutoMigration : AutoMigrationSpec
}

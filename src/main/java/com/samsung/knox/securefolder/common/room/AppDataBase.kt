/*
 * Declares the Room database holding Item rows at schema version 6, reached from version 2 by four
 * chained automatic migrations; the 3-to-4 step uses ItemAutoMigration to rename table App to
 * Item.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RenameTable
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import com.samsung.knox.securefolder.common.model.Item

@Database(
    entities = [Item::class],
    version = 6,
    autoMigrations = [
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4, spec = AppDataBase.ItemAutoMigration::class),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6),
    ],
    exportSchema = true,
)
@TypeConverters(AppTypeConverters::class)
abstract class AppDataBase : RoomDatabase() {
    abstract fun getAppDao(): ItemDao

    /**
     * Only the rename is declared here; onPostMigrate adds no further SQL.
     */
    @RenameTable(fromTableName = "App", toTableName = "Item")
    class ItemAutoMigration : AutoMigrationSpec {
        override fun onPostMigrate(db: SupportSQLiteDatabase) {}
    }
}

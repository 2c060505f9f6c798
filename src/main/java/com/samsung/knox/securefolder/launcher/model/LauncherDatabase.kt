/*
 * Room database holding the App table at schema version 2 and exposing its DAO.
 */
package com.samsung.knox.securefolder.launcher.model

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [App::class], version = 2, exportSchema = false)
abstract class LauncherDatabase : RoomDatabase() {
    abstract val appDao: AppDao
}

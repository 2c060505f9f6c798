/*
 * Room database at schema version 1 that holds only the RestoreFile table and exposes its DAO.
 */
package com.samsung.knox.securefolder.backuprestore.model

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [RestoreFile::class],
    version = 1
)
abstract class RestoreFileDatabase : RoomDatabase() {
    abstract val restoreFileDao: RestoreFileDao
}

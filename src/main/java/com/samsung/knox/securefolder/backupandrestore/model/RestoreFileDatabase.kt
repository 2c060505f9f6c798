/*
 * Room database base type exposing the RestoreFileDao accessor.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import androidx.room.RoomDatabase

abstract class RestoreFileDatabase  : RoomDatabase() {
    abstract fun getRestoreFileDao(): RestoreFileDao
}

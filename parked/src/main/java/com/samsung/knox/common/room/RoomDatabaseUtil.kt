/*
 * Abstract Room database that also takes part in Koin injection; concrete subclasses supply the
 * AppDao it exposes.
 */
package com.samsung.knox.common.room

import androidx.room.RoomDatabase

import com.samsung.knox.common.util.db.AppDao

import org.koin.core.component.KoinComponent

abstract class RoomDatabaseUtil : RoomDatabase(), KoinComponent {
    abstract val appDao: AppDao
}

/*
 * Lazily builds the Room database named launcher_database. It applies the version 1 to 2
 * migration, falls back to a destructive rebuild otherwise, and hands out its dao wrapped in
 * IconReSizeDecorationDao.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.Room
import androidx.room.withTransaction
import org.koin.core.component.KoinComponent

class RoomDataBaseHelperImpl: KoinComponent, RoomDataBaseHelper {

    /**
     * This is built on first access, and its Context comes from Koin, so Koin must already be
     * started.
     */
    private val appDataBase by lazy {
        Room.databaseBuilder(
            context = getKoin().get(),
            klass = AppDataBase::class.java, name = "launcher_database"
        )
            .addMigrations(MIGRATION_1_2)
            .fallbackToDestructiveMigration()
            .build()
    }

    override suspend fun withTransaction(operation: suspend () -> Unit) {
        appDataBase.withTransaction {
            operation()
        }
    }

    private val appIconResizeDao: ItemDao by lazy {
        IconReSizeDecorationDao(appDataBase.getAppDao())
    }

    override val appDao: ItemDao
        get() = appIconResizeDao

}

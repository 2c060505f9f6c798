/*
 * Opens the launcher database lazily on first use and hands out its ItemDao wrapped by
 * IconReSizeDecorationDao. withTransaction runs a block inside a Room transaction on that same
 * database.
 */
package com.samsung.knox.common.room

import android.content.Context
import androidx.room.Room
import androidx.room.withTransaction
import org.koin.core.component.KoinComponent

class RoomDataBaseHelperImpl: KoinComponent, RoomDataBaseHelper {
    private val appDataBase by lazy {
        Room.databaseBuilder(
            getKoin().get<Context>(),
            AppDataBase::class.java,
            "launcher_database"
            ).apply {
            addMigrations(MIGRATION_1_2)
            // When an upgrade has no migration path, Room drops and recreates the tables, losing
            // their rows.
            fallbackToDestructiveMigration()
        }.build()
    }

    private val appIconResizeDao: ItemDao by lazy {
        IconReSizeDecorationDao(dao = appDataBase.appDao)
    }

    override val appDao: ItemDao
        get() = appIconResizeDao

    override suspend fun withTransaction(operation: suspend () -> Unit) {
        appDataBase.withTransaction {
            operation()
        }
    }
}

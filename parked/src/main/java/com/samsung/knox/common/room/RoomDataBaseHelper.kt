/*
 * Exposes the item dao and runs suspend operations in one transaction.
 */
package com.samsung.knox.common.room

interface RoomDataBaseHelper {
    val appDao: ItemDao
    suspend fun withTransaction(operation: suspend () -> Unit)
}

/*
 * Gives access to the item dao and runs suspend operations inside database transactions.
 */
package com.samsung.knox.securefolder.common.room

interface RoomDataBaseHelper {
    val appDao: ItemDao
    suspend fun withTransaction(operation: suspend () -> Unit)
}

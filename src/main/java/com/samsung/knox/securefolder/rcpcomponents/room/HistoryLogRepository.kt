/*
 * Abstracts history log storage: a cursor read by column projection and a suspending insert.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import android.database.Cursor

interface HistoryLogRepository {

    fun getHistoryLog(projection: Array<String>): Cursor

    suspend fun insertHistoryLog(historyLog: HistoryLog)

}

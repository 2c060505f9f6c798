/*
 * Writes history rows from a tag and message or richer objects, and reads them back by projection.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import android.database.Cursor

interface HistoryLogHelper {

    fun insertHistoryLog(tag: String, message: String)

    fun insertHistoryLog(result: HistoryLogResult)

    fun insertHistoryLog(request: HistoryLogRequest)

    fun getHistoryLog(projection: Array<String>): Cursor

}

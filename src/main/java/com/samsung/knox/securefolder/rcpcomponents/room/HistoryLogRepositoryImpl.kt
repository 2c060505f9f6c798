/*
 * Serves history log reads and writes through the DAO of HistoryLogDB. A read either selects the
 * three requested columns with a raw query or returns every row. A write stamps the current time
 * on the entry before inserting it.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import android.database.Cursor

import androidx.sqlite.db.SimpleSQLiteQuery

import java.text.SimpleDateFormat
import java.util.Date

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HistoryLogRepositoryImpl : HistoryLogRepository, KoinComponent {

    private val historyLogDao by lazy { get<HistoryLogDB>().historyLogDao() }

    override fun getHistoryLog(projection: Array<String>): Cursor {
        // Only a projection of exactly three names builds a custom SELECT. Any other size,
        // including an empty array, falls back to getAll.
        return if (projection.count() == 3) {
            val projectionString =
                quoteIdentifier(projection[0]) + ", " + quoteIdentifier(projection[1]) + ", " +
                        quoteIdentifier(projection[2])
            val sqlString =
                "SELECT ${projectionString} FROM historylog"
            historyLogDao.getHistoryLogs(SimpleSQLiteQuery(sqlString))
        } else {
            historyLogDao.getAll()
        }
    }

    /**
     * Wraps the name in double quotes and doubles any embedded quote, e.g. a"b becomes "a""b", so
     * each name is read as one identifier.
     */
    private fun quoteIdentifier(name: String): String =
        "\"" + name.replace("\"", "\"\"") + "\""

    override suspend fun insertHistoryLog(historyLog: HistoryLog) {
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val currentDate = Date(System.currentTimeMillis())
        val date = timeFormat.format(currentDate);
        // Any timestamp already set on historyLog is overwritten with the time in the default time
        // zone.
        historyLog.timestamp = date
        historyLogDao.insert(historyLog)
    }
}

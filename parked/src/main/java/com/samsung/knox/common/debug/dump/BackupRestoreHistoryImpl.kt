/*
 * Backup and restore history: it keeps all of AbstractHistory's logging and only prints a blank
 * line and its header before dumping.
 */
package com.samsung.knox.common.debug.dump

import java.io.PrintWriter

class BackupRestoreHistoryImpl(
    historyFileType: HistoryFileType,
    loggingThreadName: Boolean
) : AbstractHistory(historyFileType, loggingThreadName) {

    override fun writeSummary(writer: PrintWriter) {
        writer.apply {
            println()
            println("Backup Restore History:")
        }
    }

}

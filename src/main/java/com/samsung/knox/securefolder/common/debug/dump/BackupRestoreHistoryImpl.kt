/*
 * History logger whose dump opens with a blank line and a "Backup Restore History:" header before
 * the recorded messages.
 */
package com.samsung.knox.securefolder.common.debug.dump

import java.io.PrintWriter

class BackupRestoreHistoryImpl(
    historyFileType: HistoryFileType,
    loggingThreadName: Boolean
) : AbstractHistory(historyFileType, loggingThreadName) {
    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("Backup Restore History:")
    }
}

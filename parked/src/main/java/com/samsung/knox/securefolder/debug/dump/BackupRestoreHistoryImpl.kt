/*
 * Gives AbstractHistory the Backup Restore History heading, preceded by a blank line, and uses
 * loggingBackupRestoreHistory as the isWriteToAndroid flag.
 */
package com.samsung.knox.securefolder.debug.dump

import java.io.PrintWriter

class BackupRestoreHistoryImpl(historyFileType: HistoryFileType) : AbstractHistory(historyFileType) {
    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("Backup Restore History:")
    }

    override fun isWriteToAndroid(): Boolean {
        return getObneNo().loggingBackupRestoreHistory
    }
}

/*
 * History logger whose dump opens with a blank line and an "Application History:" header before
 * the recorded messages.
 */
package com.samsung.knox.securefolder.common.debug.dump

import java.io.PrintWriter

class ApplicationHistoryImpl(
    historyFileType: HistoryFileType,
    loggingThreadName: Boolean
) : AbstractHistory(historyFileType, loggingThreadName) {
    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("Application History:")
    }
}

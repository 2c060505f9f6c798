/*
 * Remote content history log built on AbstractHistory, whose summary prints a blank line and then
 * the "RemoteContentProvider History:" header.
 */
package com.samsung.knox.securefolder.common.debug.dump

import java.io.PrintWriter

class RemoteContentHistoryImpl constructor(
    historyFileType: HistoryFileType,
    loggingThreadName: Boolean
) : AbstractHistory(historyFileType, loggingThreadName) {
    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("RemoteContentProvider History:")
    }
}

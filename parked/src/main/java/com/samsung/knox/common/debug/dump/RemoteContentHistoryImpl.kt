/*
 * History for the RemoteContent category; its summary heading reads "RemoteContentProvider
 * History:", which is not the enum constant's name.
 */
package com.samsung.knox.common.debug.dump

import java.io.PrintWriter

internal class RemoteContentHistoryImpl(
    historyFileType: HistoryFileType,
    loggingThreadName: Boolean
) : AbstractHistory(historyFileType, loggingThreadName) {

    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("RemoteContentProvider History:")
    }
}

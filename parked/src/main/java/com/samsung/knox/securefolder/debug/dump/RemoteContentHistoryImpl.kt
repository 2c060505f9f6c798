/*
 * Supplies the RemoteContentProvider history, whose Android writing follows
 * obneNo.loggingRemoteContentHistory.
 */
package com.samsung.knox.securefolder.debug.dump

import java.io.PrintWriter

class RemoteContentHistoryImpl(historyFileType: HistoryFileType) : AbstractHistory(historyFileType){

    override val isWriteToAndroid: Boolean
        get() = obneNo.loggingRemoteContentHistory

    override fun writeSummary(writer: PrintWriter) {
        // The blank line separates this section's header from earlier dump output.
        writer.println()
        writer.println("RemoteContentProvider History:")
    }
}

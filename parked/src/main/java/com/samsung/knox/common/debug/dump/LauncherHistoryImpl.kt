/*
 * History for the Launcher category; its summary is only a blank line followed by the "Launcher
 * History:" heading.
 */
package com.samsung.knox.common.debug.dump

import java.io.PrintWriter

internal class LauncherHistoryImpl(
    historyFileType: HistoryFileType,
    loggingThreadName: Boolean
) : AbstractHistory(historyFileType, loggingThreadName) {

    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("Launcher History:")
    }
}

/*
 * Provisioning history log built on AbstractHistory, whose summary prints a blank line and then
 * the "Provisioning History:" header.
 */
package com.samsung.knox.securefolder.common.debug.dump

import java.io.PrintWriter

class ProvisioningHistoryImpl constructor(
    historyFileType: HistoryFileType,
    loggingThreadName: Boolean
) : AbstractHistory(historyFileType, loggingThreadName) {
    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("Provisioning History:")
    }
}

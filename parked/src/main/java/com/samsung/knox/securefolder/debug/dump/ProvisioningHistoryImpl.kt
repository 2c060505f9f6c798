/*
 * This provisioning history adds a blank line and a heading to the summary, and takes
 * isWriteToAndroid from obneNo.loggingProvisioningHistory.
 */
package com.samsung.knox.securefolder.debug.dump

import java.io.PrintWriter

class ProvisioningHistoryImpl(
    historyFileType: HistoryFileType
) : AbstractHistory(historyFileType) {

    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("Provisioning History:")
    }

    override fun isWriteToAndroid() = obneNo.loggingProvisioningHistory
}

/*
 * Supplies the SecureFolder history, with its own summary header.
 */
package com.samsung.knox.securefolder.debug.dump

import java.io.PrintWriter

class SecureFolderHistoryImpl(historyFileType: HistoryFileType) : AbstractHistory(historyFileType) {

    override val isWriteToAndroid: Boolean
        get() = true

    override fun writeSummary(writer: PrintWriter) {
        writer.println()
        writer.println("SecureFolder History:")
    }
}

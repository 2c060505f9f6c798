/*
 * Writes a Secure Folder process dump to a PrintWriter. It starts with a header holding the
 * package version, UID and PID. Then come the provisioning, backup-restore, remote-content and
 * application History sections in that fixed order. It ends with an END line that reports the
 * elapsed milliseconds. Each history is resolved lazily from Koin by qualifier name, so all four
 * must be registered under those exact names before dump runs.
 */
package com.samsung.knox.securefolder.debug.dump

import android.os.Process

import java.io.PrintWriter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppDumpImpl: KoinComponent, AppDump {
    private val provisioningHistory: History by inject(named("provisioningHistory"))
    private val backupRestoreHistory: History by inject(named("backupRestoreHistory"))
    private val remoteContentHistory: History by inject(named("remoteContentHistory"))
    private val applicationHistory: History by inject(named("applicationHistory"))
    private val lineSeparator: String by lazy { System.lineSeparator() }

    override fun dump(writer: PrintWriter) {
        val dumpStartTime = System.currentTimeMillis()
        writeSummary(writer)
        provisioningHistory.dump(writer)
        backupRestoreHistory.dump(writer)
        remoteContentHistory.dump(writer)
        applicationHistory.dump(writer)
        // The elapsed wall-clock time covers the header and all four history dumps; a start of
        // 1000 and an end of 1042 prints dumpTime[42 ms].
        val dumpTime = System.currentTimeMillis() - dumpStartTime
        writer.println("${lineSeparator}END: DUMP OF SecureFolder - dumpTime[$dumpTime ms]$lineSeparator")
    }

    private fun writeSummary(writer: PrintWriter) {
        writer.println("START: DUMP OF SecureFolder$lineSeparator")
        writer.println("SecureFolder Version : ${getVersion()}")
        writer.println("SecureFolder UId=${Process.myUid()}")
        writer.println("SecureFolder PId=${Process.myPid()}")
    }

    private fun getVersion(): String {
        return PackageVersion().getVersion("com.samsung.knox.securefolder")
    }

}

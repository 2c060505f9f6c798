/*
 * Writes a plain-text state dump of the SecureFolder app to a PrintWriter. The dump has four parts
 * in a fixed order: a header with version, UID and PID, then two module dumps, then six named
 * histories, then a closing line with the elapsed time. Every collaborator is looked up lazily
 * from the global Koin container by its qualifier, so no lookup happens until dump first needs it.
 */
package com.samsung.knox.common.debug.dump

import android.content.pm.PackageManager
import java.io.PrintWriter
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AppDumpImpl : KoinComponent, AppDump {

    private val provisioningHistory: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("provisioningHistory")) }

    private val backupRestoreHistory: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("backupRestoreHistory")) }

    private val remoteContentHistory: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("remoteContentHistory")) }

    private val applicationHistory: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("applicationHistory")) }

    private val coroutinesHistory: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("coroutinesHistory")) }

    private val managedConfigHistory: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("managedConfigHistory")) }

    private val packageManager: PackageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    private val launcherStatusModuleDump: ModuleDump by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("LauncherModule")) }

    private val settingsStatusModuleDump: ModuleDump by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(named("SettingsModule")) }

    private val lineSeparator: String by lazy { System.lineSeparator() }

    /**
     * If the package is not found, the stack trace is printed and the version shows as an empty
     * string, so the rest of the dump still gets written.
     */
    private fun getVersion(): String = try {
        packageManager.getPackageInfo("com.samsung.knox.securefolder", 0)
            .versionName
    } catch (exception: PackageManager.NameNotFoundException) {
        exception.printStackTrace()
        ""
    }

    /**
     * Each history writes straight into the shared writer, so the order of these calls is the
     * order the sections appear in the output.
     */
    private fun writeHistoryDump(writer: PrintWriter) {
        provisioningHistory.dump(writer)
        backupRestoreHistory.dump(writer)
        remoteContentHistory.dump(writer)
        applicationHistory.dump(writer)
        coroutinesHistory.dump(writer)
        managedConfigHistory.dump(writer)
    }

    private fun writeModuleDump(writer: PrintWriter) {
        launcherStatusModuleDump.dump(writer)
        settingsStatusModuleDump.dump(writer)
    }

    private fun writeSummary(writer: PrintWriter) {
        // Because println adds its own newline, the extra separator leaves a blank line after the
        // start marker.
        writer.println("START: DUMP OF SecureFolder$lineSeparator")
        writer.println("SecureFolder Version : ${getVersion()}")
        writer.println("SecureFolder UId=${android.os.Process.myUid()}")
        writer.println("SecureFolder PId=${android.os.Process.myPid()}")
    }

    /**
     * The timing is wall-clock and covers all three parts. For example, a start of 1000 and an end
     * of 1042 prints dumpTime[42 ms].
     */
    override fun dump(writer: PrintWriter) {
        val startTime = System.currentTimeMillis()
        writeSummary(writer)
        writeModuleDump(writer)
        writeHistoryDump(writer)
        val elapsedTime = System.currentTimeMillis() - startTime
        writer.println("$lineSeparator" + "END: DUMP OF SecureFolder - dumpTime[$elapsedTime ms]$lineSeparator")
    }

    /**
     * Every lazy lookup in this class is resolved against the process-wide Koin context.
     */
    override fun getKoin() = GlobalContext.get()
}

/*
 * Writes a plain-text diagnostic dump of the app to a PrintWriter. dump writes a summary header
 * with version, uid and pid, then module status sections, then seven named history logs, and ends
 * with a footer giving the elapsed milliseconds. Every collaborator is resolved from Koin's global
 * context through getKoin and looked up by qualifier name. The inject delegates resolve lazily, so
 * a missing definition only fails once dump first reads it.
 */
package com.samsung.knox.securefolder.dump

import android.content.pm.PackageManager
import android.os.Process
import com.samsung.knox.securefolder.common.debug.dump.AppDump
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.dump.ModuleDump
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.salogging.SaStatus
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import java.io.PrintWriter
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * getKoin points KoinComponent at GlobalContext, so Koin must already be started before any
 * injected property is read.
 */
class AppDumpImpl : KoinComponent, AppDump {
    /**
     * Each History comes from a distinct named qualifier, and each name must match a definition in
     * the Koin modules.
     */
    private val provisioningHistory : History by inject(named("provisioningHistory"))
    private val backupRestoreHistory : History by inject(named("backupRestoreHistory"))
    private val remoteContentHistory : History by inject(named("remoteContentHistory"))
    private val launcherHistory : History by inject(named("launcherHistory"))
    private val shortcutHistory : History by inject(named("shortcutHistory"))
    private val coroutinesHistory : History by inject(named("coroutinesHistory"))
    private val applicationHistory : History by inject(named("applicationHistory"))

    private val packageManagerWrapper: PackageManagerWrapper by inject()

    /**
     * The qualifier names here, not the types, pick which ModuleDump is resolved.
     */
    private val launcherStatusModuleDump : ModuleDump by inject(named("LauncherModule"))
    private val settingsStatusModuleDump : ModuleDump by inject(named("SettingsModule"))

    /**
     * Resolved once per instance and cached for later dumps.
     */
    private val isMainUser: Boolean by lazy { get<UserManagerWrapper>().isMainUser() }
    /**
     * Not cached: each read asks PersonaManagerUtil again, passing an empty lambda.
     */
    private val secureFolderId: Int get() = get<PersonaManagerUtil>().getSecureFolderId { }

    /**
     * Yields an empty string when the package is not found or its versionName is null, so the
     * summary line still prints.
     */
    private val version: String
        get() {
            try {
                return packageManagerWrapper.getPackageInfo("com.samsung.knox.securefolder", 0).versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return ""
        }

    private val lineSeparator: String by lazy { System.lineSeparator() }

    /**
     * Writes the sections in a fixed order, provisioning first and application last, each History
     * writing its own content.
     */
    private fun writeHistoryDump(writer: PrintWriter) {
        provisioningHistory.dump(writer)
        backupRestoreHistory.dump(writer)
        remoteContentHistory.dump(writer)
        launcherHistory.dump(writer)
        shortcutHistory.dump(writer)
        coroutinesHistory.dump(writer)
        applicationHistory.dump(writer)
    }

    /**
     * The SaStatus section, and the secure folder id lookup it needs, only happen for the main
     * user. Both module dumps are written for every user.
     */
    private fun writeModuleDump(writer: PrintWriter) {
        if (isMainUser) {
            SaStatus.dump(writer, secureFolderId)
        }
        launcherStatusModuleDump.dump(writer)
        settingsStatusModuleDump.dump(writer)
    }

    private fun writeSummary(writer: PrintWriter) {
        // The string ends with a separator and println adds another line end, so a blank line
        // follows the header.
        writer.println("START: DUMP OF SecureFolder$lineSeparator")
        writer.println("SecureFolder Version : " + version)
        writer.println("SecureFolder UId=" + Process.myUid())
        writer.println("SecureFolder PId=" + Process.myPid())
    }

    override fun dump(writer: PrintWriter) {
        // The timing covers the summary, the module dumps and the history dumps, but not the
        // footer line. For example, a start of 1000 and an end of 1042 print dumpTime[42 ms].
        var start = System.currentTimeMillis()

        writeSummary(writer)
        writeModuleDump(writer)
        writeHistoryDump(writer)

        val dumpTime = System.currentTimeMillis() - start

        // The leading separator puts a blank line before END, and the trailing one plus println's
        // own line end puts a blank line after it.
        writer.println("${lineSeparator}END: DUMP OF SecureFolder - dumpTime[" + dumpTime + " ms]$lineSeparator")
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}

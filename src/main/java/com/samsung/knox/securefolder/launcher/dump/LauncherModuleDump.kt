/*
 * Writes the launcher section of a module dump by combining three status dumps that are looked up
 * by Koin name qualifiers. The overrides supply a summary header and a body wrapped in braces, and
 * each part's string is printed on its own line.
 */
package com.samsung.knox.securefolder.launcher.dump

import com.samsung.knox.securefolder.common.debug.dump.AbstractModuleDump
import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.PrintWriter

class LauncherModuleDump : AbstractModuleDump() {

    private val customizeStatusDump: StatusDump by inject(named("customizeStatusDump"))
    private val profileItemsStatusDump: StatusDump by inject(named("profileItemsStatusDump"))
    private val launcherOrderingStatusDump: StatusDump by inject(named("launcherOrderingStatusDump"))

    /**
     * The order is fixed: profile apps first, then customization, then launcher ordering.
     */
    override fun writeBody(writer: PrintWriter) {
        writer.println("{")
        writer.println(profileItemsStatusDump.getStatusDump())
        writer.println(customizeStatusDump.getStatusDump())
        writer.println(launcherOrderingStatusDump.getStatusDump())
        writer.println("}")
    }

    override fun writeSummary(writer: PrintWriter) {
        writer.println("Launcher module dump : ")
    }
}

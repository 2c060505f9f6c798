/*
 * Writes the launcher section of a module dump: a one-line summary, then a braced body holding
 * three status blocks. Each block comes from a StatusDump looked up by Koin qualifier name.
 */
package com.samsung.knox.launcher.dump

import com.samsung.knox.common.debug.dump.AbstractModuleDump
import com.samsung.knox.common.debug.dump.StatusDump
import java.io.PrintWriter
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherModuleDump : AbstractModuleDump(){

    /**
     * These delegates are lazy, so a missing or misnamed qualifier only fails when writeBody first
     * reads the property.
     */
    private val customizeStatusDump : StatusDump by inject(named("customizeStatusDump"))

    private val profileItemsStatusDump : StatusDump by inject(named("profileItemsStatusDump"))

    private val launcherOrderingStatusDump : StatusDump by inject(named("launcherOrderingStatusDump"))

    override fun writeSummary(writer: PrintWriter) {
        writer.println("Launcher module dump : ")
    }

    override fun writeBody(writer: PrintWriter) {
        writer.println("{")
        // Blocks print in the order profile items, customization, ordering, whatever order the
        // fields are declared in.
        writer.println(profileItemsStatusDump.getStatusDump())
        writer.println(customizeStatusDump.getStatusDump())
        writer.println(launcherOrderingStatusDump.getStatusDump())
        writer.println("}")
    }

}

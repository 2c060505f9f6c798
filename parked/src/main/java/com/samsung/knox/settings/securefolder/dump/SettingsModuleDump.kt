/*
 * Writes the settings module section of a debug dump, as a one-line summary header and a body
 * wrapped in braces. The body holds four StatusDump blocks, each looked up from Koin by a
 * qualifier name, printed in a fixed order: lock type, notification, other security, then
 * autofill.
 */
package com.samsung.knox.settings.securefolder.dump

import com.samsung.knox.common.debug.dump.AbstractModuleDump
import com.samsung.knox.common.debug.dump.StatusDump
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.PrintWriter

class SettingsModuleDump : AbstractModuleDump() {
    /**
     * Koin's inject resolves these lazily, so a missing qualifier binding fails on the first
     * writeBody call rather than at construction.
     */
    private val lockTypeStatusDump: StatusDump by inject(named("lockStatusDump"))

    private val notificationStatusDump: StatusDump by inject(named("notificationStatusDump"))

    private val otherSecurityStatusDump: StatusDump by inject(named("otherSecurityStatusDump"))

    private val autofillStatusDump: StatusDump by inject(named("autofillStatusDump"))

    override fun writeBody(writer: PrintWriter) {
        writer.println("{")

        // println ends each block with a line break, because blocks such as the other-security one
        // end without a separator.
        writer.println(lockTypeStatusDump.statusDump)
        writer.println(notificationStatusDump.statusDump)
        writer.println(otherSecurityStatusDump.statusDump)
        writer.println(autofillStatusDump.statusDump)

        writer.println("}")
    }

    override fun writeSummary(writer: PrintWriter) {
        writer.println("Settings module dump :")
    }
}

/*
 * Writes the settings module's part of the debug dump by printing four status sections, one after
 * another, inside a single pair of braces.
 */
package com.samsung.knox.securefolder.settings.dump

import com.samsung.knox.securefolder.common.debug.dump.AbstractModuleDump
import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.PrintWriter

/**
 *  Debug dump for the settings module
 */
class SettingsModuleDump : AbstractModuleDump() {
    /**
     * Each section is a separate StatusDump, resolved lazily by its Koin qualifier name. These
     * names must match the bound definitions.
     */
    private val lockTypeStatusDump: StatusDump by inject(named("lockStatusDump"))
    private val notificationStatusDump: StatusDump by inject(named("notificationStatusDump"))
    private val otherSecurityStatusDump: StatusDump by inject(named("otherSecurityStatusDump"))
    private val autofillStatusDump: StatusDump by inject(named("autofillStatusDump"))


    /**
     * Sections print in a fixed order: lock type, notification, other security, autofill. Each
     * returned block already carries its own indentation and closing brace.
     */
    override fun writeBody(writer: PrintWriter) {
        // Write status dump
        writer.println("{")
        writer.println(lockTypeStatusDump.getStatusDump())
        writer.println(notificationStatusDump.getStatusDump())
        writer.println(otherSecurityStatusDump.getStatusDump())
        writer.println(autofillStatusDump.getStatusDump())
        writer.println("}")
    }

    override fun writeSummary(writer: PrintWriter) {
        writer.println("Settings module dump :")
    }
} // end of SettingsModuleDump

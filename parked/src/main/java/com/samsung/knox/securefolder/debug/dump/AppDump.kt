/*
 * A single hook that writes a report to a PrintWriter.
 */
package com.samsung.knox.securefolder.debug.dump

import java.io.PrintWriter

interface AppDump {
    fun dump(writer: PrintWriter)
}

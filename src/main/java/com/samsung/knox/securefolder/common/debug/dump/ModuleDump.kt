/*
 * Contract for a module that writes its debug state to a PrintWriter.
 */
package com.samsung.knox.securefolder.common.debug.dump

import java.io.PrintWriter

interface ModuleDump {
    fun dump(writer: PrintWriter)
}

/*
 * Contract for components that print their diagnostic dump into a given PrintWriter.
 */
package com.samsung.knox.securefolder.common.debug.dump

import java.io.PrintWriter

interface AppDump {
    fun dump(writer: PrintWriter)
}

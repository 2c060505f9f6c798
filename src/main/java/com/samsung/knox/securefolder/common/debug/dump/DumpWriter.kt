/*
 * Contract for adding one message, with its level and tag, to a dump.
 */
package com.samsung.knox.securefolder.common.debug.dump

interface DumpWriter {
    fun addMessage(level: Int, tag: String, message: String)
}

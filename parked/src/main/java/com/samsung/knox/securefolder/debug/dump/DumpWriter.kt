/*
 * Contract for recording a message with a numeric level and a tag.
 */
package com.samsung.knox.securefolder.debug.dump

interface DumpWriter {
    fun addMessage(level: Int, tag: String, message: String)
}

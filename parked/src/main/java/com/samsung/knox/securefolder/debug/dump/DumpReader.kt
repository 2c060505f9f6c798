/*
 * Reads one dump message as a String, or null.
 */
package com.samsung.knox.securefolder.debug.dump

interface DumpReader {
    fun readMessage(): String?
}

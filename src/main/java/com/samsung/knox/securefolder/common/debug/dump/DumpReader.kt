/*
 * Contract for reading back stored dump text as one string.
 */
package com.samsung.knox.securefolder.common.debug.dump

interface DumpReader {
    fun readMessage(): String
}

/*
 * Gives access to the full dump file list and the file currently written to.
 */
package com.samsung.knox.securefolder.debug.dump

import java.io.File

interface DumpFileController {
    fun getDumpFiles(): List<File>
    fun getLastDumpFile(): File
}

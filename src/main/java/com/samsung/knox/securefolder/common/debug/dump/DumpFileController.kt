/*
 * Exposes the latest dump file and the list of all dump files. Reading lastDumpFile may throw
 * IOException.
 */
package com.samsung.knox.securefolder.common.debug.dump

import java.io.File
import java.io.IOException

interface DumpFileController {
    val lastDumpFile: File
        @Throws(IOException::class) get

    val dumpFiles: List<File>
}

/*
 * Dump log file settings; the size limits are byte counts, 102400 and 204800.
 */
package com.samsung.knox.securefolder.common.constant

object DumpConst {
    const val DUMP_FOLDER = "/dump"
    const val FILE_PREFIX = "SecureFolderDumpLog_"
    const val MAX_FILE_COUNT = 3
    const val MAX_FILE_SIZE_100K = 100 * 1024L
    const val MAX_FILE_SIZE_200K = 200 * 1024L
}

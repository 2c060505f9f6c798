/*
 * Declares the zip operations used by Smart Switch backup: extracting an archive and returning a
 * path, and packing a preference file or temporary directory.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import java.io.File

interface ZipUtil {

    fun unZip(zipFilePath: String, destDirPath: String): String

    fun unZip(zipFile: File, destDirPath: String): String

    fun zipPreferenceFile(
        outputDirPath: String, backupFileName: String, zipFileName: String
    )

    fun zipTempDirectoryAndDeleteTemp(targetBaseDirPath: String, zipFileName: String)

}

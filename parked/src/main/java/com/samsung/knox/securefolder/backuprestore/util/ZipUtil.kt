/*
 * Declares the zip and unzip operations used in backup and restore. Zipping the temp directory
 * also deletes it afterwards. Both unZip overloads take a destination path and return a String.
 */
package com.samsung.knox.securefolder.backuprestore.util

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

interface ZipUtil {
    @Throws(FileNotFoundException::class)
    fun zipTempDirectoryAndDeleteTemp(targetBaseDirPath : String, zipFileName : String)
    @Throws(FileNotFoundException::class)
    fun zipPreferenceFile(outputDirPath: String, backupFileName: String, zipFileName: String)
    @Throws(IOException::class)
    fun unZip(zipFile: File, destDirPath: String): String
    @Throws(IOException::class)
    fun unZip(zipFilePath: String, destDirPath: String): String
}

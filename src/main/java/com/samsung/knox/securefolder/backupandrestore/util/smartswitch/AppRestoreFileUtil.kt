/*
 * Declares restore-time lookups for base APKs, split APKs or any extension, plus regrouping old
 * app files into per-package directories.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import java.io.File

interface AppRestoreFileUtil {
    fun findBaseApkFile(directory: File): Array<File>
    fun findFilesWithExtension(directoryPath: String, extension: String): Array<File>
    fun findSplitApkFiles(directory: File): Array<File>
    fun fixDirectoryStructure(oldAppFiles: Array<File>)
}

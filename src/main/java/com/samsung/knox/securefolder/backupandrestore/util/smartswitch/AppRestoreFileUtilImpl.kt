package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import java.io.File
import java.io.FileFilter

class AppRestoreFileUtilImpl : AppRestoreFileUtil, KoinComponent {

    private val tag = "AppRestoreFileUtilImpl"

    private val fileUtil by inject<BackupRestoreFileUtil>()
    private val fileMover by inject<BackupRestoreFileMover>()
    private val history by inject<History>(named("backupRestoreHistory"))

    override fun findBaseApkFile(directory: File): Array<File> {
        val baseApkFiles = fileUtil.findFilesWithFilter(directory) {
            // Check if its a APK file
            val fileExtension = it.extension
            // Check if the path ends with "base.apk"
            val isBaseApk = fileExtension.equals("apk", ignoreCase = true)
                    && it.path.endsWith("base.apk")
            // Return true if it's a base APK file
            isBaseApk
        }
        return baseApkFiles
    }

    /**
     * Any .apk file (case-insensitive) whose path does not end in base.apk counts as a split, so
     * this finder and findBaseApkFile never match the same file.
     */
    override fun findSplitApkFiles(directory: File): Array<File> {
        val splitApkFiles = fileUtil.findFilesWithFilter(directory) {
            // Check if its a APK file
            val fileExtension = it.extension
            // Check that the path does not end with "base.apk"
            val isSplitApk = fileExtension.equals("apk", ignoreCase = true)
                    && !it.path.endsWith("base.apk")
            // Return true if it's a split APK file
            isSplitApk
        }

        return splitApkFiles
    }

    /**
     * Returns an empty array if the directory is missing or cannot be listed; subdirectories are
     * not searched.
     */
    override fun findFilesWithExtension(directoryPath: String, extension: String): Array<File> {
        // Get a File object based on the directory path string
        val directory = File(directoryPath)

        // Use a FileFilter to keep files with the given extension
        val fileFilter = FileFilter { file -> file.extension.equals(extension, ignoreCase = true) }

        // Get an array of files that match the filter in the directory
        return directory.listFiles(fileFilter) ?: emptyArray()
    }


    /**
     * Copies each flat APK into a per-package folder as base.apk, e.g. <parent>/Foo.apk becomes
     * <parent>/Foo/base.apk, overwriting any earlier copy.
     */
    override fun fixDirectoryStructure(oldAppFiles: Array<File>) {
        for (appFile in oldAppFiles) {
            val fileName = appFile.name
            // Each file name must contain a dot; the package name is everything before the last
            // one.
            var packageName =
                fileName.substring(0, appFile.name.lastIndexOf("."))

            val packageDir = "${appFile.parent ?: break}/$packageName"

            val destFile = "$packageDir/base.apk"

            fileUtil.createDirectory(packageDir)
            history.d(tag, "fixDirectoryStructure: copy from $packageDir to $destFile")
            fileMover.copyFile(appFile.absolutePath, destFile, overwrite = true)
        }
    }
}

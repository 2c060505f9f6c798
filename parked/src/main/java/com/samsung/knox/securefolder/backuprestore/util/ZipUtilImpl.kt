/*
 * Extracts zip archives into a directory, and builds a zip from the "tmp" subfolder of an output
 * directory. To zip a preference file, it is first copied from the shared-preferences directory
 * into that tmp folder. zipTempDirectoryAndDeleteTemp then packs each top-level item there and
 * deletes the folder, so the copy must come before it. Paths are joined by string concatenation,
 * so directory arguments need a trailing separator.
 */
package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

class ZipUtilImpl : ZipUtil, KoinComponent {
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()

    private val backupRestorePath = BackupRestorePath()

    override fun unZip(zipFilePath: String, destDirPath: String): String {
        return unZip(File(zipFilePath), destDirPath)
    }

    // Returns the absolute path of the last extracted file, or "" if none was extracted.
    override fun unZip(zipFile: File, destDirPath: String): String {
        fileUtil.createDirectory(destDirPath)

        var filePath = ""
        ZipFile(zipFile).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                if (!isInsideDirectory(File(destDirPath, entry.name), destDirPath)) {
                    return@forEach
                }
                if (!entry.isDirectory) {
                    zip.getInputStream(entry).use { input ->
                        val file = File(destDirPath, entry.name)
                        // Any existing file at the target is removed first, so extraction
                        // overwrites earlier content.
                        file.delete()
                        FileOutputStream(file).use { output ->
                            input.copyTo(output)
                        }
                        // Overwritten for every file entry, so the result depends on entry order
                        // in the archive.
                        filePath = file.absoluteFile.absolutePath
                    }
                } else {
                    val file = File(destDirPath, entry.name)
                    file.mkdirs()
                }
            }
        }

        return filePath
    }

    private fun isInsideDirectory(file: File, dirPath: String): Boolean {
        val base = File(dirPath, "").canonicalFile.toPath()
        // Path.startsWith compares whole name elements, so "/data/out2/f" does not match base
        // "/data/out".
        return file.canonicalFile.toPath().startsWith(base)
    }

    override fun zipPreferenceFile(outputDirPath: String, backupFileName: String, zipFileName: String) {
        copyPreferenceToTemp(outputDirPath, backupFileName)
        zipTempDirectoryAndDeleteTemp(outputDirPath, zipFileName)
    }

    private fun copyPreferenceToTemp(outputDirPath: String, backupFileName: String) {
        val sourceFilePath = "${backupRestorePath.sharedPreferencesDirectory}$backupFileName.xml"
        // For example, outputDirPath "/a/b/" and backupFileName "prefs" give "/a/b/tmp/" and
        // "/a/b/tmp/prefs.xml".
        val tempDirPath = "${outputDirPath}tmp${File.separator}"
        val targetFilePath = "$tempDirPath$backupFileName.xml"

        fileUtil.createDirectory(tempDirPath)

        fileMover.copyFile(sourceFilePath, targetFilePath, true)
    }

    override fun zipTempDirectoryAndDeleteTemp(targetBaseDirPath: String, zipFileName: String) {
        val targetDirPath = "${targetBaseDirPath}tmp${File.separator}"
        // If the tmp folder is missing or cannot be listed, nothing is zipped and nothing is
        // deleted.
        val filesToBackup = File(targetDirPath).listFiles() ?: return

        val targetFilePath = targetBaseDirPath + zipFileName

        val fos = FileOutputStream(targetFilePath)
        val zipOut = ZipOutputStream(BufferedOutputStream(fos))

        zipOut.use {
            filesToBackup.forEach { file ->
                executeZip(file, zipOut)
            }
        }

        // Runs only after use has closed the zip stream, so the archive is complete before its
        // sources are removed.
        fileUtil.deleteFile(targetDirPath)
    }

    // Adds the file, or the directory and its contents recursively, to the zip under parentPath.
    private fun executeZip(file: File, zipOut: ZipOutputStream, parentPath: String = "") {
        if (! file.isDirectory) {
            // parentPath starts empty, so a top-level "prefs.xml" gets the entry name
            // "/prefs.xml", and a nested file gets a name like "/dir/x".
            val targetPath = parentPath + File.separator + file.name
            zipOut.putNextEntry(ZipEntry(targetPath))
            FileInputStream(file).use { fis ->
                BufferedInputStream(fis).use { bis -> bis.copyTo(zipOut) }
            }
        } else {
            val targetDirPath = parentPath + File.separator + file.name
            val separator = if (file.name.endsWith(File.separator)) "" else File.separator
            val targetZipPath = "$targetDirPath$separator"
            zipOut.putNextEntry(ZipEntry(targetZipPath))
            // Directory entries carry no data, so each is closed right away.
            zipOut.closeEntry()
            // Children use targetDirPath, which has no trailing separator, as their parent prefix.
            file.listFiles()?.toList()?.forEach { child ->
                executeZip(child, zipOut, targetDirPath)
            }
        }
    }
}

/*
 * Zips and unzips backup data. Zipping copies a shared-preferences XML into a "tmp" folder under
 * the output directory, writes that folder's contents recursively into an archive, and then
 * deletes the folder. Unzipping extracts every entry into the destination. Each entry path is
 * checked for containment first. Preferences are reloaded at the end. Paths are joined by
 * concatenation, so directory arguments must end with a separator.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import dalvik.system.ZipPathValidator
import org.koin.core.component.KoinComponent
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

class ZipUtilImpl : ZipUtil, KoinComponent {

    private val backupRestorePath: BackupRestorePath = BackupRestorePath()
    private val contextWrapper: ContextWrapper by lazy {
        getKoin().get<ContextWrapper>()
    }
    private val fileMover: BackupRestoreFileMover by lazy {
        getKoin().get<BackupRestoreFileMover>()
    }
    private val fileUtil: BackupRestoreFileUtil by lazy {
        getKoin().get<BackupRestoreFileUtil>()
    }
    /**
     * ZipPathValidator's callback is static, so clearing it removes the platform entry-name check
     * for the whole process; containment then depends on resolveEntryFile.
     */
    private fun clearCallbackForZipPathValidator() {
        ZipPathValidator.clearCallback()
    }

    @Throws(IOException::class)
    private fun resolveEntryFile(destDirPath: String, entryName: String): File {
        val baseDir = File(destDirPath, "").canonicalFile
        val destFile = File(destDirPath, entryName)
        val canonicalDest = destFile.canonicalFile
        if (canonicalDest != baseDir &&
            !canonicalDest.path.startsWith(baseDir.path + File.separator)
        ) {
            throw IOException("Entry is outside of the target dir: $entryName")
        }
        return destFile
    }

    private fun copyPreferenceToTemp(outputDirPath: String, backupFileName: String) {
        val prefPath: String = backupRestorePath.sharedPreferencesDirectory +
                backupFileName + ".xml"
        // For outputDirPath "/a/" this gives "/a/tmp/" and "/a/tmp/name.xml".
        val tempPreferenceDirectory = outputDirPath + "tmp" + File.separator
        val tempPreferencePath = tempPreferenceDirectory + backupFileName + ".xml"
        fileUtil.createDirectory(tempPreferenceDirectory)
        fileMover.copyFile(prefPath, tempPreferencePath, true)
    }

    @Throws(IOException::class)
    private fun executeZip(file: File, zipOut: ZipOutputStream, parentPath: String = "") {
        if (file.isDirectory) {
            val entryName = "$parentPath${File.separator}${file.name}".let {
                if (file.name.endsWith(File.separator)) it else it + File.separator
            }
            zipOut.putNextEntry(ZipEntry(entryName))
            zipOut.closeEntry()
            file.listFiles()?.forEach { child ->
                executeZip(child, zipOut, "$parentPath${File.separator}${file.name}")
            }
        } else {
            val entryName = "$parentPath${File.separator}${file.name}"
            zipOut.putNextEntry(ZipEntry(entryName))
            file.inputStream().use { inputStream ->
                inputStream.buffered().use { it.copyTo(zipOut) }
            }
        }
    }

    override fun unZip(zipFilePath: String, destDirPath: String):
            String  { return unZip(File(zipFilePath), destDirPath) }

    override fun zipPreferenceFile(
        outputDirPath: String, backupFileName: String, zipFileName: String
    ) {
        copyPreferenceToTemp(outputDirPath, backupFileName)
        zipTempDirectoryAndDeleteTemp(outputDirPath, zipFileName)
    }

    override fun zipTempDirectoryAndDeleteTemp(targetBaseDirPath: String, zipFileName: String) {
        val targetDirPath = targetBaseDirPath + "tmp" + File.separator
        val targetDir = File(targetDirPath)
        // If tmp is missing or unreadable, listFiles returns null: no archive is written and
        // nothing is deleted.
        val filesToZip = targetDir.listFiles() ?: return
        val outputZipPath = targetBaseDirPath + zipFileName
        ZipOutputStream(BufferedOutputStream(FileOutputStream(outputZipPath))).use { zipOut ->
            for (file in filesToZip) {
                executeZip(file, zipOut)
            }
        }
        // Runs only after use has closed the stream and finished the archive.
        fileUtil.deleteFile(targetDirPath)
    }

    override fun unZip(zipFile: File, destDirPath: String): String {
        var restoredPath = ""
        fileUtil.createDirectory(destDirPath)
        clearCallbackForZipPathValidator()

        ZipFile(zipFile).use { zipFile ->
            Collections.list(zipFile.entries()).forEach { entry ->
                if (entry.isDirectory) {
                    resolveEntryFile(destDirPath, entry.name).mkdirs()
                } else {
                    val destFile = resolveEntryFile(destDirPath, entry.name)
                    zipFile.getInputStream(entry).use { input ->
                        destFile.delete()
                        destFile.outputStream().use { output ->
                            input.copyTo(output, DEFAULT_BUFFER_SIZE)
                        }
                        // Ends as the last regular file extracted, or stays empty if the archive
                        // holds only directories.
                        restoredPath = destFile.absoluteFile.absolutePath
                    }
                }
            }
        }
        // Runs after every entry is written, so the reload sees the extracted files.
        contextWrapper.reloadSharedPreferences()
        return restoredPath
    }

}

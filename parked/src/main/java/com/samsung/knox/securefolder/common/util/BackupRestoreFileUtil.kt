package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.system.ErrnoException
import android.system.OsConstants
import androidx.core.content.FileProvider
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.util.ZipUtil
import com.samsung.knox.securefolder.debug.dump.History
import java.io.BufferedWriter
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Paths
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Backup/Restore service util
 */
class BackupRestoreFileUtil : KoinComponent {
    companion object {
        const val BEGIN = "BEGIN"
        const val END = "END"
        const val ENDING = "\r\n"
        /**
         * Expands to "BEGIN:\r\nEND:", an empty BEGIN/END block with a CRLF line break between the
         * two markers.
         */
        const val DUMMY_CONTENT = BEGIN + ":" + ENDING + END + ":"
    }

    private val tag: String = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val cryptographyUtil: CryptographyUtil by inject()
    private val backupRestorePath = BackupRestorePath()
    private val zipUtil: ZipUtil by inject()

    /**
     * Write inputStream to the given outputStream
     *
     * @param bufferSize   buffer size in bytes
     * @param inputStream  input stream to read
     * @param outputStream output stream to write
     * @return read byte count
     */
    fun writeFile(bufferSize: Int, inputStream: InputStream, outputStream: OutputStream): Long {
        // Neither stream is closed here. The caller owns both.
        return inputStream.copyTo(outputStream, bufferSize)
    }

    /**
     * Make folder if not exist
     *
     * @param path folder path to make directory
     */
    fun createDirectory(path: String) {
        val file = File(path)
        if (!file.exists()) {
            history.d(tag, "creating folder: $path")
            // A failed mkdirs is only logged, so callers proceed and fail later on the first
            // write.
            if (!file.mkdirs()) {
                history.e(tag, "creation of folder failed path[$path]")
            }
        }
    }

    /**
     * Delete file from the given path
     *
     * @param filePath file path to delete
     */
    fun deleteFile(filePath: String) {
        val result = deleteFile(File(filePath))
        history.d(tag, "delete recursively [$filePath], result[$result]")
    }

    /**
     * Delete file
     *
     * @param file file to delete
     * @return Whether successfully deleted file or not
     */
    private fun deleteFile(file: File): Boolean {
        // A path that does not exist yields true. A partial failure inside a directory yields
        // false.
        val result = file.deleteRecursively()
        // Only paths outside the app cache are rescanned, so the media index drops entries for
        // removed shared files. This is a substring test, so any path containing the cache path is
        // skipped.
        if (file.absolutePath.contains(context.cacheDir.absolutePath).not()) {
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
        }
        return result
    }

    /**
     * Check given path is exist or not
     *
     * @param path full file path
     * @return Whether the given path is exist or not
     */
    fun isExistFile(path: String): Boolean {
        val file = File(path)
        // Directories return false.
        return file.exists() && file.isFile
    }

    /**
     * Process IOException encountered during file processing
     *
     * @param e IOException
     * @return 2 when the disk is full, otherwise 1
     */
    fun processIOException(e: IOException): Int {
        // Callers get 2 for a full disk and 1 for any other I/O failure.
        return if (isNoSpaceError(e)) {
            2
        } else {
            1
        }
    }

    /**
     * Check given exception caused by full disk
     */
    private fun isNoSpaceError(e: IOException): Boolean {
        // Only an ErrnoException wrapped as the cause is recognised. A bare ENOSPC message on the
        // IOException itself counts as a generic error.
        return (e.cause is ErrnoException && (e.cause as ErrnoException).errno == OsConstants.ENOSPC)
    }

    /**
     * Combine the given path and file name
     *
     * @param folderPath
     * @param fileName
     * @return combined path
     */
    fun concat(folderPath: String, fileName: String): String {
        // Both "/a/" and "/a" joined with "b" give "/a/b". A leading "/" in fileName is not
        // stripped.
        return if (folderPath.endsWith("/")) {
            folderPath + fileName
        } else {
            folderPath + "/" + fileName
        }
    }

    /**
     * Writes a dummy file to the given path if it does not exist yet,
     * creating its parent folder when needed
     *
     * @param filePath
     */
    fun writeDummyFile(filePath: String) {
        // Trim start/end only
        val newPath = filePath.trim { it <= ' ' }
        // A path without a separator is ignored, and no file is written.
        if (newPath.contains(File.separator).not()) {
            return
        }
        // For example, "/a/b/x.txt" gives the parent folder "/a/b".
        val dir = newPath.substring(0, newPath.lastIndexOf(File.separator))
        createDirectory(dir)

        val dummyFile = File(filePath)
        // An existing file is never overwritten.
        if (dummyFile.exists()) {
            history.d(tag, "$filePath already exist")
            return
        }

        writeDummyFile(dummyFile)
    }

    /**
     * Insert dummy file
     *
     * @param dummyFile dummy file to write
     */
    private fun writeDummyFile(dummyFile: File) {
        try {
            // A false result is only logged. The write below still runs and truncates the file.
            if (!dummyFile.createNewFile()) {
                history.d(tag, "Dummy file is not created")
            }
            FileWriter(dummyFile).use { frw ->
                BufferedWriter(frw).use { brw ->
                    frw.write(DUMMY_CONTENT)
                    brw.flush()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Open input stream for the given file
     *
     * @param file file to read
     * @return opened fileInputStream
     */
    @Throws(FileNotFoundException::class)
    fun openFileInputStream(file: File): FileInputStream {
        return file.inputStream()
    }

    /**
     * Open output stream for the given name
     *
     * @param name file path
     * @param append whether the stream will append or not
     */
    @Throws(FileNotFoundException::class)
    fun openFileOutputStream(name: String, append: Boolean): FileOutputStream {
        return FileOutputStream(name, append)
    }

    /**
     * Encrypt zip
     *
     * @param baseDir     path to encrypt
     * @param sessionKey  key to encrypt
     * @param zipFileName zip file name
     * @param azFileName  encrypted file name
     */
    fun encryptZip(baseDir: String, sessionKey: String, zipFileName: String, azFileName: String) {
        history.d(tag, "encryptZip for $baseDir$zipFileName")
        try {
            // baseDir is joined by plain concatenation, so it must end with a separator. The zip
            // is removed only after encryption finishes. On any exception it stays, the partial
            // az file is deleted and the exception goes on to the caller.
            cryptographyUtil.encryptStream(FileOutputStream(baseDir + azFileName), sessionKey).use { encryptOut ->
                FileInputStream(baseDir + zipFileName).use { fIn ->
                    writeFile(1024, fIn, encryptOut)
                }
            }
            deleteFile(baseDir + zipFileName)
        } catch (e: Exception) {
            history.e(tag, "Exception occurred in encryptZip()")
            deleteFile(baseDir + azFileName)
            throw e
        }
    }

    /**
     * Make split files as one zip file
     *
     */
    fun zipSplitFiles(splitPaths: Array<String>, zipFilePath: String): File? {
        val zipFile = File(zipFilePath)
        try {
            FileOutputStream(zipFile).use { fos ->
                ZipOutputStream(fos).use { zos ->
                    for (i in splitPaths.indices) {
                        // The entry name is the text after the last "/". Two split paths with the
                        // same file name produce a duplicate entry, which ZipOutputStream rejects
                        // with a ZipException, so this method returns null.
                        val fileName = splitPaths[i].substring(
                            splitPaths[i].lastIndexOf("/") + 1
                        )
                        val zipEntry = ZipEntry(fileName)
                        val entryFile = File(splitPaths[i])
                        zos.putNextEntry(zipEntry)
                        entryFile.inputStream().use { fileIs ->
                            writeFile(8 * 1024, fileIs, zos)
                        }
                        zos.closeEntry()
                    }
                }
            }

            // On failure, a partly written zip may remain at zipFilePath.
            return zipFile
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Get URI of given file path
     *
     * @param filePath full file path
     * @return URI of the file
     */
    fun getUriForFile(filePath: String): Uri? {
        val file = File(filePath)
        if (file.exists()) {
            // The authority must match a FileProvider declared in the manifest. A file outside its
            // configured paths makes this throw IllegalArgumentException.
            return FileProvider.getUriForFile(
                context, "com.samsung.knox.securefolder.backuprestore.fileprovider", file
            )
        }
        history.w(tag, "getUriForFile(): $filePath does not exist.")

        return null
    }

    /**
     * Get file name
     *
     * @param path file path
     * @return filename
     */
    fun getFileName(path: String): String {
        val newPath = path.trim { it <= ' ' }
        return if (newPath.contains(File.separator)) {
            newPath.substring(newPath.lastIndexOf(File.separator) + 1)
        } else {
            newPath
        }
    }

    /**
     * Get folder path of given file
     *
     * @param path full file path
     * @return folder path that file is belong to
     */
    fun getDirectoryPath(path: String): String {
        val lastSlashIndex = path.lastIndexOf(File.separator)
        // An index of 0 or -1 returns "", so "/file" gives "" rather than "/".
        return if (lastSlashIndex <= 0) {
             ""
        } else {
            path.substring(0, lastSlashIndex)
        }
    }

    /**
     * Get file extension
     *
     * @param fileName file name
     * @return file extension
     */
    fun getFileExtension(fileName: String): String {
        val lastDotIndex = fileName.lastIndexOf('.')
        // Requiring the index to be above 0 treats a leading dot as no extension. For example,
        // ".nomedia" gives "", "a.tar.gz" gives "gz", and "a." gives "".
        return if (lastDotIndex > 0) {
            fileName.substring(lastDotIndex + 1)
        } else {
            ""
        }
    }

    /**
     * Check given file is ics or not
     *
     * @param filePath full file path
     */
    fun isIcsFile(filePath: String): Boolean {
        // The match is case-sensitive, so ".ICS" is not accepted.
        return filePath.endsWith(".ics")
    }

    /**
     * Check given file is az or not
     *
     * @param fileName file name
     */
    fun isAzFile(fileName: String): Boolean {
        return fileName.endsWith(".az")
    }

    /**
     * Find files with given filter
     *
     * @param dir    Directory to search
     * @param filter
     * @return matched files
     */
    fun findFilesWithFilter(dir: File, filter: FileFilter): Array<File> {
        return if (dir.exists() && dir.isDirectory) {
            // listFiles returns null on an I/O error. That case is mapped to an empty array.
            dir.listFiles(filter) ?: emptyArray()
        } else {
            emptyArray()
        }
    }
    fun findFilesWithFilter(dirPath: String, filter: FileFilter): Array<File> {
        return findFilesWithFilter(File(dirPath), filter)
    }

    /**
     * Extract preference file from bundle zip file
     *
     * @param azFileDirPath folder containing the az file
     * @param sessionKey    key for decryption
     * @param zipFileName   decrypted zip file name
     * @param azFileName    az file name
     */
    @Throws(Exception::class)
    fun extractPreferenceFileFromAz(
        azFileDirPath: String, sessionKey: String,
        zipFileName: String, azFileName: String
    ) {
        val srcDirPath =  backupRestorePath.sharedPreferencesDirectory
        createDirectory(srcDirPath)

        val zipFile = File(concat(srcDirPath, zipFileName))
        val azFile = File(concat(azFileDirPath, azFileName))

        decryptAndUnzip(azFile, zipFile, srcDirPath, sessionKey)

        deleteFile(zipFile)
    }

    /**
     * Extract file from bundle zip file
     */
    @Throws(Exception::class)
    fun extractFileFromAz(
        destDirPath: String,
        sessionKey: String,
        azFileName: String,
        zipFileName: String
    ): String {
        history.d(
            tag,
            "extractFileFromAz() - destDirPath[$destDirPath], azFileName[$azFileName], zipFileName[$zipFileName]"
        )
        val zipFile = File(concat(destDirPath, zipFileName))
        val azFile = File(concat(destDirPath, azFileName))

        // The zip and az files are deleted whatever decryptAndUnzip returns, including "" on
        // failure.
        val newDirPath = decryptAndUnzip(azFile, zipFile, destDirPath, sessionKey).apply {
            deleteFile(zipFile)
            deleteFile(azFile)
        }

        return newDirPath
    }

    /**
     * Decrypt az file into zip file and unzip it
     *
     * @param azFile      encrypted file
     * @param zipFile     decrypted zip file
     * @param destDirPath directory path to store extracted file
     * @param sessionKey  key for decryption
     */
    private fun decryptAndUnzip(azFile: File, zipFile: File, destDirPath: String, sessionKey: String): String {
        // A missing az file returns "" without touching zipFile or destDirPath.
        if (azFile.exists().not()) {
            history.e(tag, "decryptAndUnzip() - azFile[${azFile.absolutePath}] is not exist!")
            return ""
        }

        var extractedDirPath = ""

        try {
            // The whole archive is decrypted to zipFile, and both streams are closed before
            // unzipping starts, so unZip reads a complete file.
            azFile.inputStream().use { azIn ->
                cryptographyUtil.decryptStream(
                    azIn,
                    sessionKey
                ).use { inputStream ->
                    zipFile.outputStream().use { inputStream.copyTo(it) }
                }
            }
            extractedDirPath = zipUtil.unZip(zipFile, destDirPath)
        } catch (e: Exception) {
            history.t(e)
            // Here the full-disk case is detected from the message text, not from the errno.
            // Either way, extraction still returns "".
            if (e.message?.contains("ENOSPC") == true) {
                history.e(tag, "decryptAndUnzip() - no free space!")
            }
        }

        return extractedDirPath
    }

    /**
     * Extract file from zip file
     */
    fun unzipSplitFiles(zipFilePath: String, packageName: String): Boolean {
        val file = File(zipFilePath)
        if (file.exists().not()) {
            return false
        }

        return try {
            // packageName is appended directly, with no separator added.
            val restoreDir = backupRestorePath.cloudCachePath + packageName
            // Only IOException is turned into false. Other exceptions reach the caller.
            zipUtil.unZip(file, restoreDir)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Create a new File object
     *
     * @param path full file path
     * @return File object for the path
     */
    fun createFile(path: String): File {
        return File(path)
    }

    /**
     * Save file list to sf folder
     *
     * @param fileJsonArray JSONArray of file meta info to write
     */
    fun writeAllSfFile(fileJsonArray: JSONArray) {
        try {
            // The written shape is {"All_contents": [...]}, and readAllSfFile expects exactly
            // this.
            val result = JSONObject().put("All_contents", fileJsonArray).toString()
            FileWriter(File(backupRestorePath.internalAllSfPath)).use {
                it.append(result)
                it.flush()
            }

            history.d(tag, "writeAllSfFile() - all contents: $result")
        } catch (e: JSONException) {
            history.e(tag, "writeAllSfFile() - JSONException occurred. ${e.message}")
        } catch (e: IOException) {
            history.e(tag, "writeAllSfFile() - IOException occurred. ${e.message}")
            File(backupRestorePath.internalAllSfPath).delete()
        }
    }

    /**
     * Load file list from sf folder
     *
     * @return file meta info list as JSONArray
     */
    @Throws(IOException::class)
    fun readAllSfFile(): JSONArray {
        // A missing file throws IOException to the caller. Content that cannot be parsed instead
        // yields an empty array.
        val bytes = Files.readAllBytes(Paths.get(backupRestorePath.internalAllSfPath))
        // This decodes with the platform default charset, which is UTF-8 on Android.
        val allSfFileListString = String(bytes)

        return try {
            val json = JSONObject(allSfFileListString)
            json.getJSONArray("All_contents")
        } catch (e: Exception) {
            JSONArray()
        }
    }

    /**
     * Delete all directories related with Backup/Restore
     *
     */
    fun deleteBackupRestoreFolders() {
        val backupRestorePath = BackupRestorePath()
        // Each path is deleted recursively. Paths that are already gone are not an error.
        deleteFile(backupRestorePath.cloudCachePath)
        deleteFile(backupRestorePath.internalAllSfPath)
        deleteFile(backupRestorePath.internalBackupCachePath)
        deleteFile(backupRestorePath.internalCloudCachePath)
        deleteFile(backupRestorePath.internalTempPath)
        deleteFile(backupRestorePath.calendarBackupWorkspaceForSmartSwitch)
    }
}

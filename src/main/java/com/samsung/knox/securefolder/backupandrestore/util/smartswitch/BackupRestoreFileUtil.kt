/*
 * Handles files for backup and restore. It decrypts ".az" archives into zips and unpacks them,
 * encrypts zips into ".az" files, bundles split files into one zip, and reads and writes a JSON
 * list kept under "All_contents". It also deletes folders and offers small path and stream
 * helpers. Koin injects the context, history log, CryptographyUtil, ZipUtil and SecureString,
 * while BackupRestorePath is built in init. Extraction runs from extractFileFromAz or
 * extractPreferenceFileFromAz into decryptAndUnzip, which decrypts to an intermediate zip and
 * unzips it, and then the intermediate files are deleted. Paths written to the log go through
 * getSecurePath first.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.system.ErrnoException
import android.system.OsConstants
import androidx.core.content.FileProvider
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.security.SecureString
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

class BackupRestoreFileUtil : KoinComponent {

    private val tag = "BackupRestoreFileUtil"

    private val context: Context by inject()

    private val history: History by inject(named("backupRestoreHistory"))

    private val cryptographyUtil: CryptographyUtil by inject()

    /**
     * Assigned in the init block below. Later methods read its cache, temp and preferences paths
     * from this instance.
     */
    private val backupRestorePath: BackupRestorePath

    private val zipUtil: ZipUtil by inject()

    private val secureString: SecureString by inject()


    /**
     * Returns whatever ZipUtil.unZip returns for destDirPath, or an empty string when azFile is
     * missing or any step throws; deleting zipFile and azFile is left to the caller.
     */
    private fun decryptAndUnzip(
        azFile: File,
        zipFile: File,
        destDirPath: String,
        sessionKey: String
    ): String {
        if (!azFile.exists()) {
            history.e(tag, "decryptAndUnzip() - azFile[" + getSecurePath(azFile.absolutePath) + "] is not exist!")
            return ""
        }
        try {
            // The whole .az is decrypted into zipFile first, and the nested use blocks close all
            // three streams before unZip reads the zip back from disk.
            FileInputStream(azFile).use { azInput ->
                cryptographyUtil.decryptStream(azInput, sessionKey).use { fInput ->
                    FileOutputStream(zipFile).use { fOutput ->
                        fInput.copyTo(fOutput)
                    }
                }
            }
            return zipUtil.unZip(zipFile, destDirPath)
        } catch (e: Exception) {
            history.t(e)
            // Running out of space is detected here only by the message text; every exception,
            // ENOSPC or not, ends in the empty-string return below.
            if (e.message != null && e.message!!.contains("ENOSPC")) {
                history.e(tag, "decryptAndUnzip() - no free space!")
            }
        }
        return ""
    }

    fun isIcsFile(filePath: String): Boolean {
        return filePath.endsWith(".ics")
    }

    fun getFileName(path: String): String {
        // Trims every char up to a space, control chars included; for example "/a/b/c.txt " gives
        // "c.txt", and a name without a separator is returned as is.
        val name = path.trim { it <= ' ' }
        return if (!name.contains(File.separator)) {
            name
        } else name.substring(name.lastIndexOf(File.separator) + 1)
    }

    /**
     * The target is cloudCachePath with packageName appended directly, with no separator added.
     * Returns false for a missing zip or an IOException; other exceptions reach the caller.
     */
    fun unzipSplitFiles(zipFilePath: String, packageName: String): Boolean {
        val f = createFile(zipFilePath)
        if (!f.exists()) {
            return false
        }
        try {
            zipUtil.unZip(f, backupRestorePath.cloudCachePath + packageName)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Zip all the split files into single backup zip file.
     */
    fun zipSplitFiles(splitPaths: Array<String>, zipFilePath: String): File? {
        val f = createFile(zipFilePath)
        try {
            FileOutputStream(f).use { fileOutputStream ->
                ZipOutputStream(fileOutputStream).use { zos ->
                    for (i in splitPaths.indices) {
                        // The entry is named by the last "/" segment, so "/x/y/part1" becomes
                        // "part1"; two split paths ending in the same name make putNextEntry throw
                        // a ZipException, which is an IOException and leads to null.
                        val name = splitPaths[i].substring(splitPaths[i].lastIndexOf("/") + 1)
                        val ze = ZipEntry(name)
                        val splitFile = createFile(splitPaths[i])
                        zos.putNextEntry(ze)
                        FileInputStream(splitFile).use { fis -> writeFile(8192, fis, zos) }
                        zos.closeEntry()
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // On failure the file already created at zipFilePath is left as it is.
            return null
        }

        return f
    }

    fun getFileExtension(fileName: String): String {
        // dotIndex > 0 means a leading dot does not count: ".az" gives "", "a.tar.gz" gives "gz",
        // and a name without a dot gives "".
        val dotIndex = fileName.lastIndexOf('.')
        return if (dotIndex > 0) {
            fileName.substring(dotIndex + 1)
        } else {
            ""
        }
    }

    fun isAzFile(fileName: String): Boolean {
        return fileName.endsWith(".az")
    }

    /**
     * Delete backup restore folders.
     */
    fun deleteBackupRestoreFolders() {
        // Builds a fresh BackupRestorePath here instead of using the field.
        val path = BackupRestorePath()
        deleteFile(path.cloudCachePath)
        deleteFile(path.internalAllSfPath)
        deleteFile(path.internalBackupCachePath)
        deleteFile(path.internalCloudCachePath)
        deleteFile(path.internalTempPath)
        deleteFile(path.calendarBackupWorkspaceForSmartSwitch)
    }

    init {
        backupRestorePath = BackupRestorePath()
    }

    /**
     * A read failure, including a missing file, is thrown to the caller, but malformed JSON or a
     * missing "All_contents" key yields an empty array.
     */
    @Throws(IOException::class)
    fun readAllSfFile(): JSONArray {
        val allContentsString = String(
            Files.readAllBytes(Paths.get(backupRestorePath.internalAllSfPath)),
            Charsets.UTF_8
        )
        return try {
            val allContentsJson = JSONObject(allContentsString)
            allContentsJson.getJSONArray("All_contents")
        } catch (e: Exception) {
            // If all files array not present, initialize the JSON array
            JSONArray()
        }
    }

    /**
     * FileWriter is opened without append, so the file is replaced by {"All_contents": [...]}.
     */
    fun writeAllSfFile(fileJsonArray: JSONArray) {
        try {
            val contentJSON = JSONObject()
            contentJSON.put("All_contents", fileJsonArray)
            val tempAllContentString = contentJSON.toString()
            FileWriter(File(backupRestorePath.internalAllSfPath)).use { fileWriter ->
                fileWriter.append(tempAllContentString)
                fileWriter.flush()
            }
            history.d(tag, "writeAllSfFile() - all contents: $tempAllContentString")
        } catch (e: JSONException) {
            history.e(tag, "writeAllSfFile() - JSONException occurred. " + e.message)
        } catch (e: IOException) {
            history.e(tag, "writeAllSfFile() - IOException occurred. " + e.message)
            // The file is removed after a write error, so a later readAllSfFile throws instead of
            // parsing a half-written file; a JSONException only logs and leaves the file
            // untouched.
            File(backupRestorePath.internalAllSfPath).delete()
        }
    }

    fun deleteFile(filePath: String) {
        history.d(tag, "going to delete File [" + getSecurePath(filePath) + "]")
        val flag = deleteFile(createFile(filePath))
        history.d(
            tag,
            "delete recursively [" + getSecurePath(filePath) + "], result[" + flag + "]"
        )
    }

    /**
     * deleteRecursively returns false if any part could not be removed. For paths whose text
     * contains the app cache dir, the media scan is skipped; otherwise the path is passed to
     * MediaScannerConnection so the media index sees the deletion.
     */
    private fun deleteFile(file: File): Boolean {
        history.d(tag, "deleteFile() file")
        val flag = file.deleteRecursively()
        if (file.absolutePath.contains(context.cacheDir.absolutePath)) {
            return flag
        }
        MediaScannerConnection.scanFile(
            context, arrayOf<String>(file.absolutePath), null, null
        )

        return flag
    }

    /**
     * Nothing happens if anything already exists at path, even a plain file; a failed mkdirs is
     * only logged.
     */
    fun createDirectory(path: String) {
        val dir = createFile(path)
        if (!dir.exists()) {
            history.d(tag, "creating folder: " + getSecurePath(path))
            if (!dir.mkdirs()) {
                history.e(
                    tag, "creation of folder failed path[" + getSecurePath(path) + "]"
                )
            }
        }
    }

    /**
     * baseDir is joined to the file names without a separator, so it must end with one. The data
     * is copied in 1000-byte chunks through the encrypting stream.
     */
    fun encryptZip(baseDir: String, sessionKey: String, zipFileName: String, azFileName: String) {
        history.d(tag, "encryptZip for " + getSecurePath(baseDir + zipFileName))
        try {
            cryptographyUtil.encryptStream(FileOutputStream(baseDir + azFileName), sessionKey).use { os ->
                FileInputStream(baseDir + zipFileName).use { fInput ->
                    writeFile(1000, fInput, os)
                }
            }
            // The plain zip is deleted only after encryption finishes without an exception. On
            // failure it stays on disk, and the exception goes on to the caller.
            deleteFile(baseDir + zipFileName)
        } catch (e: Exception) {
            history.e(tag, "Exception occurred in encryptZip()")
            // Removes the partial .az output before rethrowing.
            deleteFile(baseDir + azFileName)
            throw e
        }
    }

    fun extractFileFromAz(
        destDirPath: String,
        sessionKey: String,
        azFileName: String,
        zipFileName: String
    ): String {
        history.d(
            tag,
            "extractFileFromAz() - destDirPath[" + getSecurePath(destDirPath) + "], azFileName[" + getSecurePath(
                azFileName
            ) + "], zipFileName[" + getSecurePath(zipFileName) + "]"
        )
        // Both files live in destDirPath, and both are deleted after decryptAndUnzip whether it
        // succeeded or not.
        val zipFile = createFile(concat(destDirPath, zipFileName))
        val azFile = createFile(concat(destDirPath, azFileName))
        val directoryName = decryptAndUnzip(azFile, zipFile, destDirPath, sessionKey)
        deleteFile(zipFile)
        deleteFile(azFile)
        return directoryName
    }

    /**
     * The .az is read from azFileDirPath while the zip is written and unpacked in the shared
     * preferences directory; only the zip is deleted afterwards, the .az stays, and the unzip
     * result is discarded.
     */
    fun extractPreferenceFileFromAz(
        azFileDirPath: String,
        sessionKey: String,
        zipFileName: String,
        azFileName: String
    ) {
        val destDir = backupRestorePath.sharedPreferencesDirectory
        createDirectory(destDir)
        val zipFile = createFile(concat(destDir, zipFileName))
        val azFile = createFile(concat(azFileDirPath, azFileName))
        decryptAndUnzip(azFile, zipFile, destDir, sessionKey)
        deleteFile(zipFile)
    }

    fun getUriForFile(filePath: String): Uri? {
        val file = createFile(filePath)
        if (file.exists()) {
            // FileProvider throws IllegalArgumentException if the file lies outside the paths
            // configured for this authority.
            return FileProvider.getUriForFile(
                context,
                "com.samsung.knox.securefolder.backuprestore.fileprovider",
                file
            )
        } else {
            history.w(tag, "getUriForFile(): " + getSecurePath(filePath) + " does not exist.")
            return null
        }
    }

    fun isExistFile(path: String): Boolean {
        val file = createFile(path)
        // Returns false for directories.
        return file.exists() && file.isFile
    }

    fun findFilesWithFilter(dir: File, filter: FileFilter): Array<File> {
        if (dir.exists() && dir.isDirectory) {
            // listFiles returns null on an I/O error; it is mapped to an empty array, as are a
            // missing dir and a non-directory, so callers never get null.
            val files = dir.listFiles(filter)
            if (files != null) {
                return files
            } else {
                return arrayOf()
            }
        } else {
            return arrayOf()
        }
    }

    fun findFilesWithFilter(dirPath: String, filter: FileFilter): Array<File> {
        val dir = createFile(dirPath)
        return findFilesWithFilter(dir, filter)
    }

    /**
     * Writes a dummy file at the given path unless it already exists.
     */
    fun writeDummyFile(filePath: String) {
        // A path without a separator returns without writing anything. Otherwise the parent folder
        // is created first, and an existing file is left untouched.
        val folderName = filePath.trim { it <= ' ' }
        if (!folderName.contains(File.separator)) {
            return
        }
        val folder = folderName.substring(0, folderName.lastIndexOf(File.separator))
        createDirectory(folder)
        val file = createFile(filePath)
        if (file.exists()) {
            history.d(tag, getSecurePath(filePath) + " already exist")
            return
        }
        writeDummyFile(file)
    }

    private fun getSecurePath(inputString: String): String {
        return secureString.replaceSecureString(inputString)
    }

    private fun isNoSpaceError(e: IOException): Boolean {
        val cause = e.cause
        // Only the direct cause is checked, and it must be an ErrnoException whose errno is
        // ENOSPC; a wrapped or message-only ENOSPC counts as 1 in processIOException.
        return cause is ErrnoException
                && cause.errno == OsConstants.ENOSPC
    }

    fun concat(folderPath: String, fileName: String): String {
        // Joins with "/" no matter what File.separator is: "a/" with "b" gives "a/b", and "a" with
        // "b" also gives "a/b".
        return if (folderPath.endsWith("/")) {
            folderPath + fileName
        } else "$folderPath/$fileName"
    }

    fun createFile(path: String): File {
        return File(path)
    }

    @Throws(FileNotFoundException::class)
    fun openFileInputStream(file: File): FileInputStream {
        return FileInputStream(file)
    }

    @Throws(FileNotFoundException::class)
    fun openFileOutputStream(name: String, append: Boolean): FileOutputStream {
        return FileOutputStream(name, append)
    }

    @Throws(IOException::class)
    fun writeFile(bufferSize: Int, inputStream: InputStream, outputStream: OutputStream): Long {
        // Returns the number of bytes copied; neither stream is closed here.
        return inputStream.copyTo(outputStream, bufferSize)
    }

    /**
     * Maps an IOException to an error code:
     * 2 when the device has no free space, otherwise 1.
     */
    fun processIOException(e: IOException): Int {

        return if (isNoSpaceError(e)) 2
        else 1
    }

    private fun writeDummyFile(dummyFile: File) {
        try {
            // createNewFile returns false when the file exists, but the FileWriter below still
            // truncates and rewrites it either way.
            if (!dummyFile.createNewFile()) {
                history.d(tag, "Dummy file is not created")
            }
            // Closing the use blocks flushes and closes the BufferedWriter and then the
            // FileWriter; the text goes straight to fileWriter.
            FileWriter(dummyFile).use { fileWriter ->
                BufferedWriter(fileWriter).use { bufferedWriter ->
                    fileWriter.write("BEGIN:\r\nEND:")
                    bufferedWriter.flush()
                }
            }
        } catch (e: IOException) {
            // An IOException is only printed, so the caller cannot tell that the dummy file was
            // not written.
            e.printStackTrace()
        }
    }

    companion object
}

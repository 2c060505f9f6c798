/*
 * Decrypts restore files staged under an /SSTemporary/ directory and moves each result to a
 * destination chosen by the subclass. decryptFiles walks the list and calls decrypt for each file.
 * decrypt checks the path and recreates an empty output file with /SSTemporary/ removed from its
 * path. It then asks SmartSwitchEncryptPassword to decrypt into that file and, on success, hands
 * the output to moveDecryptedFile. Collaborators are injected lazily through Koin, and File
 * objects are obtained from Koin with the path as parameter.
 */
package com.samsung.knox.securefolder.backuprestore.encrypt

import android.content.Context
import android.media.MediaScannerConnection
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.model.RestoreFile
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

abstract class DecryptHelper: KoinComponent {
    /**
     * Log tag taken from the runtime subclass name, so each helper logs under its own name.
     */
    protected val tag: String = this.javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))
    private val context: Context by inject()
    private val smartSwitchEncryptPassword: SmartSwitchEncryptPassword by inject()
    private val fileMover: BackupRestoreFileMover by inject()

    /**
     * Returns false as soon as one file fails, leaving later files untouched. Files whose
     * decryptionResult is already true are skipped, and an empty list yields true.
     */
    fun decryptFiles(restoreFiles: List<RestoreFile>, request: SmartSwitchRequest): Boolean {
        restoreFiles.forEach {restoreFile ->
            if (restoreFile.decryptionResult) {
                history.d(tag, "Already decrypted.")
            } else {
                decrypt(restoreFile, request).also { result ->
                    history.d(tag, "decryptFiles(" + restoreFile.filePath + " : result(${result})")
                    if (!result) return false
                }
            }
        }
        return true
    }

    private fun decrypt(restoreFile: RestoreFile, request: SmartSwitchRequest): Boolean {
        val inputPath = restoreFile.filePath
        // Drops the staging directory, so /a/SSTemporary/b.vcf becomes /a/b.vcf; every occurrence
        // is replaced.
        val outputPath = restoreFile.filePath.replace("/SSTemporary/", "/")

        // validatePaths returns true when the file must not be decrypted, so this branch reports
        // failure.
        if (validatePaths(inputPath, outputPath)) return false

        history.d(tag, "ensureOutputFile() : outputFile is created. ($outputPath)")

        val inputFile = get<File> { parametersOf(restoreFile.filePath) }
        val outputFile = get<File> { parametersOf(outputPath) }
        // The move is attempted only when decryptFile returned "SUCCESS".
        return (smartSwitchEncryptPassword.decryptFile(inputFile, outputFile, request) == "SUCCESS")
            .also { if (it) moveDecryptedFile(outputPath) }
    }

    private fun validatePaths(inputPath: String, outputPath: String): Boolean {
        if (!inputPath.contains("/SSTemporary/")) {
            history.w(tag, "decryptRestoreFile() : filepath doesn't contain /SSTemporary")
            return true
        } else if (!ensureOutputFile(outputPath)) {
            history.d(tag, "decryptRestoreFile() : outputFile is not created. ($outputPath)")
            return true
        }

        return false
    }

    /**
     * Deletes any existing output, creates missing parent directories and then an empty file.
     * Returns false if createNewFile reports that the file already exists or throws IOException.
     */
    private fun ensureOutputFile(path: String): Boolean {
        val file = get<File> { parametersOf(path) }
        if (file.exists()) {
            file.delete()
        }

        val directory = file.parentFile
        directory?.mkdirs()
        return try {
            return file.createNewFile()
        } catch (e: IOException) {
            history.t(e)
            false
        }
    }

    private fun moveDecryptedFile(decryptFilePath: String) {
        val moveDestinationPath = getDestinationPath(decryptFilePath)
        // An empty destination from the subclass means the decrypted file stays at its output
        // path.
        if (moveDestinationPath.isEmpty()) {
            history.d(tag, "moveDecryptedFile($decryptFilePath) : Didn't move.")
            return
        }

        // A mover result of 0 is treated as success, and only then is the destination scanned.
        if (fileMover.moveFilesWithinSecureFolder(decryptFilePath, moveDestinationPath) == 0) {
            // Let the media scanner pick up the moved file
            MediaScannerConnection.scanFile(context, arrayOf(moveDestinationPath), null, null)
            history.d(tag, "moveDecryptedFile() : Success")
        } else {
            history.d(tag, "moveDecryptedFile() : Fail")
        }
    }

    /**
     * Subclasses map the decrypted file's path to its final location, or return an empty string to
     * skip the move.
     */
    abstract fun getDestinationPath(decryptFilePath: String): String
}

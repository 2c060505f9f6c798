/*
 * Decrypts restore files that sit under an /SSTemporary/ directory and can then move each result.
 * decryptFiles walks the list and stops at the first failure. decrypt drops the /SSTemporary
 * segment to get the output path, recreates an empty output file, and decrypts into it with
 * SmartSwitchEncryptPassword. On success it calls moveDecryptedFile, which asks the subclass's
 * getDestinationPath for a target; an empty string leaves the file where it was decrypted.
 */
package com.samsung.knox.securefolder.backupandrestore.encrypt

import android.content.Context
import android.media.MediaScannerConnection

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFile
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import java.io.File
import java.io.IOException

internal abstract class DecryptHelper : KoinComponent {
    private val tag = this::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val context: Context by inject()
    private val smartSwitchEncryptPassword: SmartSwitchEncryptPassword by inject()
    private val fileMover: BackupRestoreFileMover by inject()
    /**
     * Returns the target path for a decrypted file, or an empty string to skip the move.
     */
    abstract fun getDestinationPath(decryptFilePath: String): String

    private fun decrypt(restoreFile: RestoreFile, request: SmartSwitchRequest) : Boolean {

        val inputPath = restoreFile.filePath
        // Example: /a/SSTemporary/b.bin becomes /a/b.bin.
        val outputPath = restoreFile.filePath.let { path ->
            path.replace("/SSTemporary/", "/")
        }

        // validatePaths returns true on failure, so true aborts here. As a side effect it
        // recreates the output file.
        if (validatePaths(inputPath, outputPath)) {
            return false
        }

        history.d(tag, "ensureOutputFile() : outputFile is created. ($outputPath)")

        val encryptedFile = getKoin().get<File> { parametersOf(restoreFile.filePath) }
        val decryptFile = getKoin().get<File> { parametersOf(outputPath) }

        val decryptResult = smartSwitchEncryptPassword.decryptFile(encryptedFile, decryptFile, request)

        // The move is attempted only when decryption succeeds.
        if (decryptResult == "SUCCESS") {
            moveDecryptedFile(outputPath)
        }
        // Only the decrypt status sets the result, so a skipped or failed move still returns true.
        return decryptResult == "SUCCESS"
    }

    private fun ensureOutputFile(path: String): Boolean {
        val file = getKoin().get<File> { parametersOf(path) }

        if (file.exists()) {
            // The old file is deleted first because createNewFile returns false when the file
            // already exists.
            file.delete()
        }

        file.parentFile?.mkdirs()

        return try {
            file.createNewFile()
        } catch (e: IOException) {
            history.t(e)
            false
        }
    }

    private fun moveDecryptedFile(outputPath: String) {
        val moveToPath = getDestinationPath(outputPath)
        if (moveToPath.isEmpty()) {
            history.w(tag, "moveDecryptedFile($outputPath) : Didn't move.")
            return
        }

        val result = fileMover.moveFilesWithinSecureFolder(outputPath, moveToPath)
        // The mover returns zero for success, and only then is the destination passed to the media
        // scanner.
        if (result == 0) {
            MediaScannerConnection.scanFile(context, arrayOf(moveToPath), null, null)
            history.d(tag, "moveDecryptedFile() : Success")
        } else {
            history.d(tag, "moveDecryptedFile() : Fail")
        }
    }

    private fun validatePaths(inputPath: String, outputPath: String): Boolean {
        if (!inputPath.contains("/SSTemporary/")) {
            history.w(tag, "decryptRestoreFile() : filepath doesn't contain /SSTemporary")
            return true
        }

        if (!ensureOutputFile(outputPath)) {
            history.w(tag, "decryptRestoreFile() : outputFile is not created. ($outputPath)")
            return true
        }

        return false
    }

    fun decryptFiles(restoreFiles: List<RestoreFile>, request: SmartSwitchRequest): Boolean {
        restoreFiles.forEach {
            // Files already flagged as decrypted are skipped, so they are not decrypted again.
            if (it.decryptionResult) {
                history.d(tag, "Already decrypted.")
                return@forEach
            }
            val result = decrypt(it, request)
            history.d(tag, "decryptFiles(${it.filePath} : result($result)")

            // The first failure ends the batch, and later files are not attempted.
            if (!result) {
                return false
            }
        }
        return true
    }
}

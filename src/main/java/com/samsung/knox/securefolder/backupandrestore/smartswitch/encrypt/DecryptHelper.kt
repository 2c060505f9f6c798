/*
 * Decrypts Smart Switch restore files staged under an /SSTemporary/ directory and moves each
 * result; subclasses only choose the final destination through getDestinationPath. decryptFiles
 * walks the list and calls decrypt for each file. decrypt checks the path, recreates an empty
 * output file at the same path with the /SSTemporary/ segment removed, and asks
 * SmartSwitchEncryptPassword to decrypt into it. After a successful decryption, moveDecryptedFile
 * moves the output within Secure Folder and requests a media scan, unless the subclass returned an
 * empty path, which leaves the file where it was decrypted.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt

import android.content.Context
import android.media.MediaScannerConnection
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFile
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import java.io.File
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

abstract class DecryptHelper : KoinComponent {

    private val tag = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))

    private val context: Context by inject()

    private val smartSwitchEncryptPassword: SmartSwitchEncryptPassword by inject()

    private val fileMover: BackupRestoreFileMover by inject()

    /**
     * Return an empty string to keep the decrypted file in place; moveDecryptedFile treats that as
     * no move.
     */
    abstract fun getDestinationPath(decryptFilePath: String): String

    private fun decrypt(
        restoreFile: RestoreFile,
        request: SmartSwitchRequest,
    ): Boolean {
        val filePath = restoreFile.filePath
        // Example: /x/SSTemporary/a.bin becomes /x/a.bin; every /SSTemporary/ segment is removed.
        val outputFilePath = restoreFile.filePath.replace("/SSTemporary/", "/")

        // validatePaths returns true on failure, so true here aborts this file.
        if (validatePaths(filePath, outputFilePath)) return false

        history.w(tag, "ensureOutputFile() : outputFile is created. ($outputFilePath)")

        val inputFile = get<File> { parametersOf(restoreFile.filePath) }
        val outputFile = get<File> { parametersOf(outputFilePath) }

        // Only the exact string "SUCCESS" counts as a successful decryption.
        val success = smartSwitchEncryptPassword.decryptFile(
            inputFile,
            outputFile,
            request,
        ) == "SUCCESS"
        // The result of the move is logged but not returned; only decryption decides success.
        if (success) moveDecryptedFile(outputFilePath)
        return success
    }

    private fun ensureOutputFile(filePath: String): Boolean {
        val outputFile = get<File> { parametersOf(filePath) }

        // Deleting first matters because createNewFile returns false when the file already exists.
        if (outputFile.exists()) {
            outputFile.delete()
        }

        outputFile.parentFile?.mkdirs()

        return try {
            outputFile.createNewFile()
        } catch (e: IOException) {
            history.t(e)
            false
        }
    }

    private fun moveDecryptedFile(decryptFilePath: String) {
        val targetPath = getDestinationPath(decryptFilePath)

        if (targetPath.isEmpty()) {
            history.w(tag, "moveDecryptedFile($decryptFilePath) : Didn't move.")
            return
        }

        val result = fileMover.moveFilesWithinSecureFolder(
            decryptFilePath,
            targetPath,
        )

        // A result of 0 from the mover means success, and only then is the media scanner told
        // about the new path.
        if (result == 0) {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(targetPath),
                null,
                null,
            )
            history.d(tag, "moveDecryptedFile() : Success")
        } else {
            history.d(tag, "moveDecryptedFile() : Fail")
        }
    }

    private fun validatePaths(inputFilePath: String, outputFilePath: String): Boolean {
        // This check comes first, so no output file is created for a path outside the temporary
        // directory.
        if (!inputFilePath.contains("/SSTemporary/")) {
            history.w(tag, "decryptRestoreFile() : filepath doesn't contain /SSTemporary")
            return true
        }

        if (!ensureOutputFile(outputFilePath)) {
            history.w(tag, "decryptRestoreFile() : outputFile is not created. ($outputFilePath)")
            return true
        }

        return false
    }

    fun decryptFiles(
        restoreFiles: List<RestoreFile>,
        request: SmartSwitchRequest,
    ): Boolean {
        restoreFiles.forEach {
            // Files already marked as decrypted are skipped and count as success.
            if (it.decryptionResult) {
                history.d(tag, "Already decrypted.")
                return@forEach
            }

            val result = decrypt(it, request)
            history.d(tag, "decryptFiles(${it.filePath} : result($result)")

            // Stops at the first failure, so later files are not tried; an empty list returns
            // true.
            if (!result) return false
        }

        return true
    }
}

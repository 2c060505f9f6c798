/*
 * Copies files between containers (owner and Secure Folder) in fixed-size chunks through a remote
 * wrapper, and copies plain files locally with java.nio. Each public chunked method picks a source
 * container id, a destination container id and a deleteSrc flag, then calls copyFileChunks. That
 * method reads the source size and walks the file in BUFFER_SIZE slices, all under one random
 * session id. The chunk-copy methods return 0 on success and 1 on failure. Progress callbacks use
 * a chunk counter that is kept on the instance across calls.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.os.RemoteException
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import java.io.IOException
import java.nio.file.CopyOption
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlin.random.Random
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BackupRestoreFileMoverImpl : KoinComponent, BackupRestoreFileMover {
    /**
     * Counts chunks copied with a listener present; it is not reset per file, so the count carries
     * over between transfers on the same instance.
     */
    private var copyChunkCallCount: Int = 0
    private val tag: String = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val sfwSemRCMWrapper: SfwSemRCMWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    /**
     * The only entry point that passes a listener. Container id 0 is the owner side and the
     * caller's own user id is the Secure Folder side.
     */
    override fun moveFilesFromOwnerToSecureFolder(
        sourceFilePath: String,
        destFilePath: String,
        listener: BackupRestoreFileMoverListener?
    ): Int {
        return copyFileChunks(
            sourceFilePath,
            destFilePath,
            0,
            userHandleWrapper.semGetMyUserId(),
            true,
            listener
        )
    }

    /**
     * Move variants pass deleteSrc = true; the matching copy variants below pass false with the
     * same container ids.
     */
    override fun moveFilesFromSecureFolderToOwner(
        sourceFilePath: String,
        destFilePath: String
    ): Int {
        return copyFileChunks(
            sourceFilePath,
            destFilePath,
            userHandleWrapper.semGetMyUserId(),
            0,
            true
        )
    }

    override fun moveFilesWithinSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ): Int {
        return copyFileChunks(
            sourceFilePath,
            destFilePath,
            userHandleWrapper.semGetMyUserId(),
            userHandleWrapper.semGetMyUserId(),
            true
        )
    }

    override fun copyFilesFromOwnerToSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ): Int {
        return copyFileChunks(
            sourceFilePath,
            destFilePath,
            0,
            userHandleWrapper.semGetMyUserId(),
            false
        )
    }

    override fun copyFilesFromSecureFolderToOwner(
        sourceFilePath: String,
        destFilePath: String
    ): Int {
        return copyFileChunks(
            sourceFilePath,
            destFilePath,
            userHandleWrapper.semGetMyUserId(),
            0,
            false
        )
    }

    override fun copyFilesWithinSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ): Int {
        return copyFileChunks(
            sourceFilePath,
            destFilePath,
            userHandleWrapper.semGetMyUserId(),
            userHandleWrapper.semGetMyUserId(),
            false
        )
    }

    override fun deleteAndMoveFilesWithinSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ): Int {
        // The delete result is only logged; the chunked copy runs whether or not the delete
        // succeeded.
        val result = sfwSemRCMWrapper.deleteFile(destFilePath, userHandleWrapper.semGetMyUserId())
        history.d(
            tag,
            "deleteAndMoveFilesWithinSecureFolder() - deleteFile[$destFilePath], result[$result]"
        )
        return copyFileChunks(
            sourceFilePath,
            destFilePath,
            userHandleWrapper.semGetMyUserId(),
            userHandleWrapper.semGetMyUserId(),
            true
        )
    }

    override fun deleteAndCopyFilesWithinSecureFolder(
        sourceFilePath: String,
        destFilePath: String
    ): Int {
        val result = sfwSemRCMWrapper.deleteFile(destFilePath, userHandleWrapper.semGetMyUserId())
        history.d(
            tag,
            "deleteAndCopyFilesWithinSecureFolder() - deleteFile[$destFilePath], result[$result]"
        )
        return copyFileChunks(
            sourceFilePath,
            destFilePath,
            userHandleWrapper.semGetMyUserId(),
            userHandleWrapper.semGetMyUserId(),
            false
        )
    }

    private fun copyFileChunks(
        sourceFilePath: String,
        destFilePath: String,
        srcContainerId: Int,
        destContainerId: Int,
        deleteSrc: Boolean,
        listener: BackupRestoreFileMoverListener? = null
    ): Int {
        history.d(tag, "copyFilesBetweenContainers: $sourceFilePath -> $destFilePath")
        // A size of 0 also comes back when file info is null or a RemoteException occurs, so all
        // three cases return 1 without copying.
        val currentFileSize = getSourceFileSize(sourceFilePath, srcContainerId)
        if (currentFileSize == 0L) {
            return 1
        }
        return copyChunks(
            currentFileSize,
            srcContainerId,
            sourceFilePath,
            destContainerId,
            destFilePath,
            deleteSrc,
            listener
        )
    }

    private fun copyChunks(
        currentFileSize: Long,
        srcContainerId: Int,
        sourceFilePath: String,
        destContainerId: Int,
        destFilePath: String,
        deleteSrc: Boolean,
        listener: BackupRestoreFileMoverListener?
    ): Int {
        // One session id is drawn per transfer and sent with every chunk of that file.
        val sessionId = Random.nextLong()
        // Offsets advance by BUFFER_SIZE; e.g. a 2,000,000-byte file gives offsets 0, 819200 and
        // 1638400, and the last chunk is 361600 bytes.
        for (offset in 0..<currentFileSize step BUFFER_SIZE) {
            val bufferSize = minOf(BUFFER_SIZE, currentFileSize - offset)
            try {
                val status = copyChunks(
                    srcContainerId,
                    sourceFilePath,
                    destContainerId,
                    destFilePath,
                    offset,
                    bufferSize,
                    sessionId,
                    deleteSrc
                )
                // The loop stops at the first non-zero status or exception and returns 1. The
                // listener is only updated after a chunk succeeds.
                if (status != 0) {
                    history.d(tag, "copyChunks failed: $status")
                    return 1
                }
            } catch (e: Exception) {
                history.e(tag, "copyFileChunks() $e")
                return 1
            }
            updateListener(listener)
        }
        return 0
    }

    private fun copyChunks(
        srcContainerId: Int,
        sourceFilePath: String,
        destContainerId: Int,
        destFilePath: String,
        offset: Long,
        bufferSize: Long,
        sessionId: Long,
        deleteSrc: Boolean
    ): Int {
        val copyChunks = sfwSemRCMWrapper.copyChunks(
            srcContainerId,
            sourceFilePath,
            destContainerId,
            destFilePath,
            offset,
            bufferSize.toInt(),
            sessionId,
            deleteSrc
        )
        return copyChunks
    }

    // Notifies the listener once every 400 copied chunks.
    private fun updateListener(listener: BackupRestoreFileMoverListener?) {
        if (listener == null) {
            return
        }
        copyChunkCallCount++
        if (copyChunkCallCount != 0 && copyChunkCallCount % 400 == 0) {
            copyChunkCallCount = 0
            listener.onChunkMoved()
        }
    }

    private fun getSourceFileSize(sourceFilePath: String, srcContainerId: Int): Long {
        var currentFileSize: Long = 0
        try {
            // Only RemoteException is caught here; any other exception from the wrapper reaches
            // the caller of copyFileChunks uncaught.
            val info = sfwSemRCMWrapper.getFileInfo(sourceFilePath, srcContainerId)
            if (info != null) {
                currentFileSize = info.getLong("file_size")
                history.d(tag, "The current size is  $currentFileSize")
            }
        } catch (e: RemoteException) {
            history.t(e)
        }
        return currentFileSize
    }

    /**
     * Local copy with no result value. IOExceptions are logged and swallowed, including the one
     * Files.copy throws when the target exists and overwrite is false.
     */
    override fun copyFile(sourceFilePath: String, destFilePath: String, overwrite: Boolean) {
        try {
            if (overwrite) {
                copyFileOverWrite(sourceFilePath, destFilePath)
            } else if (!overwrite) {
                copyFile(sourceFilePath, destFilePath)
            }
        } catch (e: IOException) {
            history.t(e)
            history.e(tag, "error copying $sourceFilePath. \n ${e.message}")
        }
    }

    private fun copyFileOverWrite(sourcePath: String, dest: String) =
        copyFile(sourcePath, dest, StandardCopyOption.REPLACE_EXISTING)

    /**
     * With a null option, copy calls the no-option Files.copy overload, which does not replace an
     * existing target.
     */
    private fun copyFile(sourcePath: String, dest: String, copyOption: CopyOption? = null) =
        copy(
            getPathFromFile(sourcePath),
            getPathFromFile(dest),
            copyOption
        )

    private fun getPathFromFile(sourcePath: String) = getFile(sourcePath).toPath()

    private fun copy(
        sourcePath: Path,
        dest: Path,
        copyOption: CopyOption?
    ) {
        if (copyOption == null) {
            Files.copy(sourcePath, dest)
        } else {
            Files.copy(sourcePath, dest, copyOption)
        }
    }

    /**
     * Each path is turned into a File by Koin, with the path given as a definition parameter.
     */
    private fun getFile(path: String): File = get<File> { parametersOf(path) }

    companion object {
        /**
         * 819200 bytes per chunk request.
         */
        const val BUFFER_SIZE = 10 * 1024 * 80L
    }
}

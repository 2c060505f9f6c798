/*
 * Copies and moves files for backup and restore, either inside the secure folder, between it and
 * the main user, or as a plain local file copy. Transfers between containers first read the source
 * size through the remote wrapper. They then send the file in fixed-size chunks at increasing
 * offsets under one random session id, and stop at the first failed chunk. Those transfer methods
 * return 0 on success and 1 on failure, while the local copy only logs IO errors. A chunk counter
 * kept on the instance drives an optional progress listener.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.os.RemoteException
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemRCMWrapper
import java.io.File
import java.io.IOException
import java.nio.file.CopyOption
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import kotlin.random.Random

class BackupRestoreFileMoverImpl : KoinComponent, BackupRestoreFileMover {
    private val tag = BackupRestoreFileMoverImpl::class.java.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val semRCMWrapper by inject<SemRCMWrapper>()
    /**
     * Resolved on first use, so the user manager is looked up only when a transfer first needs the
     * ids.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }
    private val secureFolderId by lazy { get<UserManagerWrapper>().secureFolderId }
    /**
     * Counts chunks across every transfer that has a listener and is not reset per file, so
     * progress ticks carry over from one file to the next.
     */
    private var copyChunkCallCount = 0

    /**
     * The delete result is only logged; the copy runs whatever it returns.
     */
    override fun deleteAndCopyFilesWithinSecureFolder(sourceFilePath: String, destFilePath: String): Int {
        val res = semRCMWrapper.deleteFile(destFilePath, this.secureFolderId)
        history.d(tag, "deleteAndCopyFilesWithinSecureFolder() - deleteFile[$destFilePath], result[$res]")
        return copyFileChunks(sourceFilePath, destFilePath, secureFolderId, secureFolderId, false)
    }

    override fun copyFilesWithinSecureFolder(sourceFilePath: String, destFilePath: String): Int =
        copyFileChunks(sourceFilePath, destFilePath, secureFolderId, secureFolderId, false)

    override fun deleteAndMoveFilesWithinSecureFolder(sourceFilePath: String, destFilePath: String): Int {
        val res = semRCMWrapper.deleteFile(destFilePath, this.secureFolderId)
        history.d(tag, "deleteAndMoveFilesWithinSecureFolder() - deleteFile[$destFilePath], result[$res]")
        return copyFileChunks(sourceFilePath, destFilePath, secureFolderId, secureFolderId, true)
    }

    /**
     * An IOException is logged and swallowed, so callers get no signal of failure. This includes
     * the one Files.copy throws when the destination exists and overwrite is off.
     */
    override fun copyFile(sourceFilePath: String, destFilePath: String, overwriteDestination: Boolean) {
        try {
            if (overwriteDestination) {
                copyFileOverWrite(sourceFilePath, destFilePath)
            } else {
                copyFile(sourceFilePath, destFilePath)
            }
        } catch (e: IOException) {
            history.t(e)
            history.e(tag, "error copying $sourceFilePath. \n ${e.message}")
        }
    }

    override fun moveFilesWithinSecureFolder(sourceFilePath: String, destFilePath: String): Int =
        copyFileChunks(sourceFilePath, destFilePath, secureFolderId, secureFolderId, true)

    override fun moveFilesFromSecureFolderToMainUser(sourceFilePath: String, destFilePath: String): Int =
        copyFileChunks(sourceFilePath, destFilePath, secureFolderId, mainUserId, true)

    override fun moveFilesFromMainUserToSecureFolder(
        sourceFilePath: String,
        destFilePath: String,
        moveFileListener: BackupRestoreFileMoverListener?,
    ): Int =
        copyFileChunks(sourceFilePath, destFilePath, mainUserId, secureFolderId, true, moveFileListener)

    private fun copyFileChunks(
        sourceFilePath: String,
        destFilePath: String,
        sourceContainerId: Int,
        destContainerId: Int,
        deleteSource: Boolean,
    ): Int = copyFileChunks(sourceFilePath, destFilePath, sourceContainerId, destContainerId, deleteSource, null)

    private fun copyFileChunks(
        sourceFilePath: String,
        destFilePath: String,
        sourceContainerId: Int,
        destContainerId: Int,
        deleteSource: Boolean,
        moveFileListener: BackupRestoreFileMoverListener?,
    ): Int {
        history.d(tag, "copyFilesBetweenContainers: $sourceFilePath -> $destFilePath")
        val currentFileSize = getSourceFileSize(sourceFilePath, sourceContainerId)
        // A zero size also comes from a null info bundle or a RemoteException in
        // getSourceFileSize, so an unreadable source is reported as failure (1) before any chunk
        // is sent.
        if (currentFileSize == 0L) {
            return 1
        }
        val chunkResult = copyChunks(
            currentFileSize,
            sourceContainerId,
            sourceFilePath,
            destContainerId,
            destFilePath,
            deleteSource,
            moveFileListener,
        )
        return chunkResult
    }


    private fun copyChunks(
        currentFileSize: Long,
        sourceContainerId: Int,
        sourceFilePath: String,
        destContainerId: Int,
        destFilePath: String,
        deleteSource: Boolean,
        moveFileListener: BackupRestoreFileMoverListener?,
    ): Int {
        var offset = 0L
        // The same random id is passed with every chunk of this file.
        val sessionId = Random.nextLong()

        while (offset < currentFileSize) {
            val remainingSize = currentFileSize - offset
            // Full chunks of 800000 bytes, with the remainder last: a 2,000,000-byte file goes as
            // 800000 at offset 0, 800000 at offset 800000 and 400000 at offset 1,600,000.
            val bufferSize: Long = if (REMOTE_SERVICE_WRITE_FILE_BUFFER_SIZE <= remainingSize) {
                REMOTE_SERVICE_WRITE_FILE_BUFFER_SIZE
            } else {
                remainingSize
            }
            try {
                val chunkResult =
                    copyChunks(
                        sourceContainerId,
                        sourceFilePath,
                        destContainerId,
                        destFilePath,
                        offset,
                        bufferSize,
                        sessionId,
                        deleteSource,
                    )
                // Any nonzero chunk result aborts the file; this method does not undo chunks
                // already written.
                if (chunkResult != 0) {
                    history.e(tag, "copyChunks failed: $chunkResult")
                    return 1
                }
            } catch (e: Exception) {
                history.e(tag, "copyFileChunks() $e")
                return 1
            }
            offset += bufferSize

            // Reached only after a chunk succeeds.
            updateListener(moveFileListener)
        }
        return 0
    }

    /**
     * bufferSize never exceeds 800000, so narrowing it to Int for the wrapper cannot overflow.
     */
    private fun copyChunks(
        sourceContainerId: Int,
        sourceFilePath: String,
        destContainerId: Int,
        destFilePath: String,
        offset: Long,
        bufferSize: Long,
        sessionId: Long,
        deleteSource: Boolean,
    ) = semRCMWrapper.copyChunks(
        sourceContainerId,
        sourceFilePath,
        destContainerId,
        destFilePath,
        offset,
        bufferSize.toInt(),
        sessionId,
        deleteSource,
    )

    /**
     * A null copyOption means a plain copy that fails if the destination already exists.
     */
    private fun copyFile(sourceFilePath: String, destFilePath: String, copyOption: CopyOption? = null) {
        val sourcePath = getPathFromFile(sourceFilePath)
        val destPath = getPathFromFile(destFilePath)
        copy(sourcePath, destPath, copyOption)
    }

    private fun copy(sourcePath: Path, destPath: Path, copyOption: CopyOption?) {
        if (copyOption == null) {
            Files.copy(sourcePath, destPath)
        } else {
            Files.copy(sourcePath, destPath, copyOption)
        }
    }


    private fun copyFileOverWrite(sourceFilePath: String, destFilePath: String) =
        this.copyFile(sourceFilePath, destFilePath, StandardCopyOption.REPLACE_EXISTING)

    private fun getPathFromFile(sourceFilePath: String): Path =
        getFile(sourceFilePath).toPath()

    /**
     * The File is built by Koin from the path parameter rather than by its constructor.
     */
    private fun getFile(path: String): File =
        get<File> { parametersOf(path) }

    private fun getSourceFileSize(sourcePath: String, containerID: Int): Long {
        try {
            val resultBundle = semRCMWrapper.getFileInfo(sourcePath, containerID)
            if (resultBundle != null) {
                val sourceFileSize = resultBundle.getLong("file_size")
                // The result code is logged but not checked; only a null bundle or a
                // RemoteException gives 0.
                val result = resultBundle.getInt("result")
                history.i(tag, "The current size is  " + sourceFileSize + ", result[" + result + "]")
                return sourceFileSize
            }
            return 0L
        } catch (e: RemoteException) {
            history.t(e)
            return 0L
        }
    }

    private fun updateListener(moveFileListener: BackupRestoreFileMoverListener?) {
        if (moveFileListener != null) {
            ++copyChunkCallCount
            // The counter is reset at 400, so onChunkMoved fires once per 400 successful chunks,
            // about 320,000,000 bytes when the chunks are full.
            if (copyChunkCallCount != 0 && copyChunkCallCount % 400 == 0) {
                copyChunkCallCount = 0
                moveFileListener.onChunkMoved()
            }
        }
    }

    companion object {
        private const val REMOTE_SERVICE_WRITE_FILE_BUFFER_SIZE = 800000L
    }
}

/*
 * Copies or moves one file between containers in chunks through SemRCMWrapper, once the
 * destination path, file name and free storage have passed their checks. executeFileOperation runs
 * those checks in order and hands off to copyOrMove. copyOrMove steps through the file BUFFER_SIZE
 * bytes at a time, runs each copyChunks call on the IO dispatcher and reports progress to the
 * listener before and after each chunk. The canceled flag set by cancel() is read between chunks.
 * After every chunk succeeds, the source's last-modified time is written onto the destination and
 * the file is scanned.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.securefolder.common.util.ExternalStorage
import com.samsung.knox.securefolder.common.util.file.FileLastModification
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.move.helper.ScanFile
import com.samsung.knox.securefolder.rcpcomponents.move.interfaces.FileOperationListener
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import java.util.Locale
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FileOperationImpl : KoinComponent, FileOperation {

    private val tag = "FileOperationImpl"
    private val history: History by inject(named("remoteContentHistory"))
    private val externalStorage: ExternalStorage by inject()
    private val semRCMWrapper: SemRCMWrapper by inject()
    private val scanFile: ScanFile by inject()
    private val fileLastModification: FileLastModification by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Read only at the top of each loop pass in copyOrMove, so a chunk already in progress
     * completes before cancellation takes effect.
     */
    private var canceled = false
    private val bufferSize = BUFFER_SIZE

    override suspend fun executeFileOperation(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        fileOperationListener: FileOperationListener
    ): FileOperationResult {
        // An empty translated destination is reported as SOURCE_NOT_EXIST rather than as a
        // separate error.
        return if (fileInfo.translatedDestPath.isEmpty()) {
            history.w(tag, "executeFileOperation() - translatedDestPath is empty!")
            FileOperationResult.SOURCE_NOT_EXIST
        } else if (fileInfo.isAndroidFilePath) {
            history.w(
                tag,
                "executeFileOperation() - isAndroidFilePath[${fileInfo.srcPath}] is true!"
            )
            FileOperationResult.ANDROID_FILE_PATH
        } else {
            // When the request allows moving files, the name check is skipped entirely; otherwise
            // isAllowedFileName rejects .apk names and names ending in a dot.
            val canMoveForFileName = if (fileOperationRequest.isMoveFilesAllowed) true
            else isAllowedFileName(fileInfo.translatedDestPath)

            // The name check comes first, so a disallowed name reports FILENAME_NOT_ALLOWED even
            // when storage is also too low.
            when {
                !canMoveForFileName -> FileOperationResult.FILENAME_NOT_ALLOWED
                !hasEnoughStorage(fileInfo.size) -> FileOperationResult.STORAGE_FULL
                else -> copyOrMove(fileInfo, fileOperationRequest, fileOperationListener)
            }
        }
    }

    override fun cancel() {
        canceled = true
        history.i(tag, "cancel()")
    }

    private fun cancelCopyChunks(sessionId: Long) {
        semRCMWrapper.cancelCopyChunks(sessionId)
        history.i(tag, "cancelCopyChunks() - sessionId[$sessionId]")
    }

    private suspend fun copyChunks(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        offset: Long
    ): FileOperationResult {
        // The integer code returned by copyChunks is mapped to a FileOperationResult, so any
        // non-SUCCESS value ends the copy loop in the caller.
        return withContext(dispatcherProvider.io) {
            FileOperationResult.get(
                semRCMWrapper.copyChunks(
                    fileOperationRequest.srcContainerId, fileInfo.srcPath,
                    fileOperationRequest.destContainerId, fileInfo.translatedDestPath, offset,
                    bufferSize, fileOperationRequest.sessionId, fileOperationRequest.isMoveOperation
                )
            )
        }
    }

    private suspend fun copyOrMove(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        fileOperationListener: FileOperationListener
    ): FileOperationResult {
        // Read before any chunk is copied, then applied to the destination only after the whole
        // copy succeeds.
        val currentLastModified =
            fileLastModification.getLastModified(fileInfo.srcPath, fileOperationRequest.srcContainerId)

        fileInfo.checkExistFile(fileOperationRequest.destContainerId)

        try {
            // With size 0 the while loop would never run and nothing would be copied, so the
            // zero-size path still issues one copyChunks call.
            if (fileInfo.size == 0L) {
                return copyOrMoveZeroSizeFile(fileInfo, fileOperationRequest, fileOperationListener, currentLastModified)
            }
            var offset = 0L
            while (offset < fileInfo.size) {
                // For example, size 2,000,000 at offset 800,000 gives 40 percent.
                val copyPercentage = offset.toDouble() / fileInfo.size * 100
                fileOperationListener.progressUpdate(copyPercentage.toInt())

                if (canceled) {
                    history.i(tag, "copyOrMove() - canceled, $fileInfo")
                    cancelCopyChunks(fileOperationRequest.sessionId)
                    return FileOperationResult.CANCELED
                }

                val result = copyChunks(fileInfo, fileOperationRequest, offset)
                if (result != FileOperationResult.SUCCESS) {
                    history.e(tag, "copyOrMove() - copyChunks() is error result[$result]")
                    return result
                }

                // The offset advances by a full buffer even after a short last chunk, so it can
                // pass the size. With size 2,000,000 the offsets are 0, 800,000 and 1,600,000,
                // then 2,400,000 ends the loop, and minOf caps the reported progress at 100.
                offset += bufferSize
                val copyPercentage2 = minOf(offset, fileInfo.size).toDouble() / fileInfo.size * 100
                fileOperationListener.progressUpdate(copyPercentage2.toInt())
            }
        } catch (e: Exception) {
            // Any exception during the chunk loop becomes FILE_MOVE_FAIL, and the timestamp update
            // and scan below are skipped.
            history.t(e)
            return FileOperationResult.FILE_MOVE_FAIL
        }

        fileLastModification.updateLastModified(fileInfo.translatedDestPath, currentLastModified)
        scanFile(fileInfo, fileOperationRequest)

        history.i(tag, "copyOrMove() - success, $fileInfo")
        return FileOperationResult.SUCCESS
    }

    private suspend fun copyOrMoveZeroSizeFile(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        fileOperationListener: FileOperationListener,
        currentLastModified: Long
    ): FileOperationResult {
        // A single call at offset 0 creates the empty destination; on success, progress jumps
        // straight to 100.
        val result = copyChunks(fileInfo, fileOperationRequest, 0)

        return if (result == FileOperationResult.SUCCESS) {
            fileOperationListener.progressUpdate(100)
            fileLastModification.updateLastModified(fileInfo.translatedDestPath, currentLastModified)
            scanFile(fileInfo, fileOperationRequest)
            history.i(tag, "copyOrMove() - success, zero size case $fileInfo")
            FileOperationResult.SUCCESS
        } else {
            history.e(tag, "copyOrMove() - copyChunks() is error result[$result]")
            result
        }
    }

    private suspend fun scanFile(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest) {
        withContext(dispatcherProvider.io) {
            scanFile.scanFile(fileInfo, fileOperationRequest)
        }
    }

    /**
     * Receives the full translated destination path. "a.APK" and "notes." are rejected, while
     * "README" and "x.tar.gz" are allowed. A dot that appears only in a directory name counts as
     * the extension position.
     */
    private fun isAllowedFileName(fileName: String): Boolean {
        val lastDotPosn = fileName.lastIndexOf(".")
        return (lastDotPosn == -1) || (lastDotPosn != fileName.length - 1 && !isApk(
            fileName,
            lastDotPosn
        ))
    }

    private fun isApk(fileName: String, lastDotPosn: Int): Boolean {
        // Compares the text after the last dot, lowercased, so "apk", "APK" and "Apk" all match.
        return fileName.substring(lastDotPosn + 1, fileName.length).lowercase(Locale.getDefault()) == "apk"
    }

    // Requires a 50 MB margin beyond the file size
    private fun hasEnoughStorage(fileSize: Long): Boolean {
        // The margin is 50,000,000 bytes, and the comparison is strict. A 10,000,000-byte file
        // needs more than 60,000,000 bytes free.
        return (fileSize + (50 * 1000 * 1000)) < externalStorage.getStorageSpaceSize()
    }

    companion object {
        /**
         * 800,000 bytes per copyChunks call; this is also the step by which copyOrMove advances
         * its offset.
         */
        private const val BUFFER_SIZE = 8000 * 100
    }

}

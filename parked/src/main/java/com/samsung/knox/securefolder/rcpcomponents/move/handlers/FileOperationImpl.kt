/*
 * Copies or moves one file between containers by asking SfwSemRCMWrapper to transfer fixed-size
 * chunks at rising offsets under one session id. executeFileOperation runs its checks in order
 * (empty destination, Android file path, file name, free space) and only then calls copyOrMove.
 * copyOrMove loops over the chunks, reports percent progress and checks the cancel flag between
 * chunks. After the last chunk it puts the source's last-modified time on the destination and
 * scans the file. Chunk copies and the scan run on the injected io dispatcher.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.os.RemoteException

import com.samsung.knox.securefolder.common.constant.FileOperationResult
import com.samsung.knox.securefolder.common.util.FileLastModification
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ExternalStorage

import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Copies or moves a file between containers in chunks
 */
class FileOperationImpl : FileOperation, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("remoteContentHistory"))
    private val externalStorage: ExternalStorage by inject()
    private val sfwSemRCMWrapper: SfwSemRCMWrapper by inject()
    private val scanFile: ScanFile by inject()
    private val fileLastModification: FileLastModification by inject()
    private val ioDispatcher: CoroutineDispatcher by inject(named("io"))

    /**
     * Set by cancel() and read only between chunks, so a chunk already being copied finishes
     * before the cancel takes effect.
     */
    private var canceled = false
    /**
     * Each chunk is 819,200 bytes (800 KiB), and this value is also passed as the chunk length to
     * copyChunks.
     */
    private val bufferSize = 819_200

    override suspend fun executeFileOperation(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        fileOperationListener: FileOperationListener
    ): FileOperationResult {
        if (fileInfo.translatedDestPath.isEmpty()) {
            history.w(tag, "executeFileOperation() - translatedDestPath is empty!")
            // An empty translated destination is reported as SOURCE_NOT_EXIST, not as a separate
            // result.
            return FileOperationResult.SOURCE_NOT_EXIST
        }

        if (fileInfo.isAndroidFilePath) {
            history.w(tag, "executeFileOperation() - isAndroidFilePath[${fileInfo.srcPath}] is true!")
            return FileOperationResult.ANDROID_FILE_PATH
        }

        // The name check is skipped entirely when isMoveFilesAllowed is true.
        if (!(fileOperationRequest.isMoveFilesAllowed || isAllowedFileName(fileInfo.translatedDestPath)))
            return FileOperationResult.FILENAME_NOT_ALLOWED

        if (!hasEnoughStorage(fileInfo.size)) {
            return FileOperationResult.STORAGE_FULL
        }

        return copyOrMove(fileInfo, fileOperationRequest, fileOperationListener)
    }

    override fun cancel() {
        canceled = true
        history.i(tag, "cancel()")
    }

    @Throws(RemoteException::class)
    private fun cancelCopyChunks(sessionId: Long) {
        sfwSemRCMWrapper.cancelCopyChunks(sessionId)
        history.i(tag, "cancelCopyChunks() - sessionId[$sessionId]")
    }

    private fun isAllowedFileName(fileName: String): Boolean {
        val dotPos = fileName.lastIndexOf(".")

        return if (dotPos != -1) {
            // For example, "photo." fails because its dot is the last character, "App.APK" fails
            // as an apk after lowercasing, and "notes" passes because it has no dot.
            !(dotPos == fileName.length - 1 || isApk(fileName, dotPos))
        } else true
    }

    private fun isApk(fileName: String, dotPos: Int): Boolean {
        val extension = fileName.substring(dotPos + 1, fileName.length)
        return "apk" == extension.lowercase(Locale.getDefault())
    }

    private fun hasEnoughStorage(fileSize: Long): Boolean {
        val thresholdSize: Long = 50L * 1024L * 1024L
        // Needs 50 MiB of headroom beyond the file size, with a strict comparison, so a 100 MiB
        // file needs more than 150 MiB free.
        return fileSize + thresholdSize < externalStorage.storageSpaceSize
    }

    private suspend fun copyOrMove(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        fileOperationListener: FileOperationListener
    ): FileOperationResult {
        // Read before any chunk is transferred, so the time restored later is the source's time
        // from before the operation.
        val lastModified = fileLastModification.getLastModified(fileInfo.srcPath, fileOperationRequest.srcContainerId)

        try {
            var offset: Long = 0
            // A zero-size file skips the loop with no progress update or chunk call, but still
            // gets its timestamp and scan.
            while (offset < fileInfo.size) {
                // For a 2,000,000-byte file, the second pass reports 819,200 / 2,000,000, which is
                // 40%.
                fileOperationListener.progressUpdate(((offset.toDouble() / fileInfo.size) * 100).toInt())
                if (canceled) {
                    history.i(tag, "copyOrMove() - canceled, $fileInfo")
                    // Ends the session on the remote side before the operation returns CANCELED.
                    cancelCopyChunks(fileOperationRequest.sessionId)
                    return FileOperationResult.CANCELED
                }

                val result = copyChunks(fileInfo, fileOperationRequest, offset)
                if (result != FileOperationResult.SUCCESS) {
                    history.e(tag, "copyOrMove() - copyChunks() is error result[$result]")
                    return result
                }
                offset += bufferSize
                // minOf clamps the overshoot on the last chunk: an offset of 2,457,600 on a
                // 2,000,000-byte file reports 100%.
                fileOperationListener.progressUpdate(((minOf(offset, fileInfo.size).toDouble() / fileInfo.size) * 100).toInt())
            }
        } catch (e: Exception) {
            // Any exception, including a RemoteException from cancelCopyChunks or copyChunks,
            // becomes FILE_MOVE_FAIL.
            history.t(e)
            return FileOperationResult.FILE_MOVE_FAIL
        }

        // Reached only after every chunk has returned SUCCESS.
        fileLastModification.updateLastModified(fileInfo.translatedDestPath, lastModified)

        scanFile(fileInfo, fileOperationRequest)
        history.i(tag, "copyOrMove() - success, $fileInfo")
        return FileOperationResult.SUCCESS
    }

    private suspend fun copyChunks(
        fileInfo: FileInfo,
        fileOperationRequest: FileOperationRequest,
        offset: Long
    ): FileOperationResult = withContext(ioDispatcher) {
        val result = sfwSemRCMWrapper.copyChunks(
            fileOperationRequest.srcContainerId,
            fileInfo.srcPath,
            fileOperationRequest.destContainerId,
            fileInfo.translatedDestPath,
            offset,
            bufferSize,
            fileOperationRequest.sessionId,
            fileOperationRequest.isMoveOperation
        )

        // Maps the wrapper's raw result to the enum, and any value other than SUCCESS stops the
        // copy loop.
        FileOperationResult.get(result)
    }

    private suspend fun scanFile(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest) {
        withContext(ioDispatcher) {
            scanFile.scanFile(fileInfo, fileOperationRequest)
        }
    }
}

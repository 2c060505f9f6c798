/*
 * Copies or moves one file between containers in fixed-size chunks through semRCMWrapper,
 * reporting percentage progress to a listener and returning a FileOperationResult.
 * executeFileOperation runs precondition checks in order and stops at the first failure. It then
 * hands off to copyOrMove, which loops over chunks on the IO dispatcher. On success it stamps the
 * source's last-modified time onto the destination and triggers a media scan. The canceled flag is
 * shared between cancel() and the chunk loop, so cancellation is only noticed between chunks.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.common.util.file.FileLastModification
import com.samsung.knox.securefolder.common.util.ExternalStorage
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import java.util.Locale

class FileOperationImpl: FileOperation, KoinComponent {
  private val history: History by inject(named("remoteContentHistory"))
  private val tag = "FileOperationImpl"
  private val externalStorage: ExternalStorage by inject()
  private val semRCMWrapper:SemRCMWrapper by inject ()
  private val scanFile:ScanFile by inject ()
  private val fileLastModification:FileLastModification by inject ()
  private val dispatcherProvider: DispatcherProvider by inject()

  /**
   * Read only at the top of each loop pass in copyOrMove, so a chunk already being copied
   * completes first; nothing in this class sets it back to false.
   */
  private var canceled = false
  /**
   * Used both as the length requested from each copyChunks call and as the step added to offset
   * after each chunk.
   */
  private val bufferSize = 800000

  override fun cancel() {
    canceled = true
    history.i(tag, "cancel()")
  }

  /**
   * An empty destination path is reported as SOURCE_NOT_EXIST, and the file-name check runs only
   * when the request does not allow moving files.
   */
  override suspend fun executeFileOperation(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest, fileOperationListener: FileOperationListener): FileOperationResult {
    if (fileInfo.translatedDestPath.isEmpty()) {
      history.w(tag, "executeFileOperation() - translatedDestPath is empty!")
      return FileOperationResult.SOURCE_NOT_EXIST
    }
    if (fileInfo.isAndroidFilePath) {
      history.w(tag, "executeFileOperation() - isAndroidFilePath[${fileInfo.srcPath}] is true!")
      return FileOperationResult.ANDROID_FILE_PATH
    }
    if (!fileOperationRequest.isMoveFilesAllowed && !isAllowedFileName(fileInfo.translatedDestPath)) {
      return FileOperationResult.FILENAME_NOT_ALLOWED
    }
    if (!hasEnoughStorage(fileInfo.size)) {
      return FileOperationResult.STORAGE_FULL
    }

    return copyOrMove(fileInfo, fileOperationRequest, fileOperationListener)
  }

  private suspend fun copyOrMove(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest, fileOperationListener: FileOperationListener): FileOperationResult {
    // Read before any chunk is copied, then applied to the destination only after every chunk
    // succeeds.
    val srcPathLastModifiedTime = fileLastModification.getLastModified(fileInfo.srcPath, fileOperationRequest.srcContainerId)

    val destFolderId = fileOperationRequest.destContainerId
    fileInfo.checkExistFile(destFolderId)

    try {
      if (fileInfo.size == 0L) {
        // For size 0 the while loop below would never run, so no copyChunks call would be made;
        // this branch issues one call at offset 0 and reports 100.
        return copyOrMoveZeroSizeFile(fileInfo, fileOperationRequest, fileOperationListener, srcPathLastModifiedTime)
      }

      var offset = 0L
      while (offset < fileInfo.size) {
        // Reported before each chunk (0, 40 and 80 for 2,000,000 bytes) and after it, reaching 100
        // after the last chunk.
        fileOperationListener.progressUpdate((offset.toDouble() / fileInfo.size * 100).toInt())
        if (canceled) {
          history.i(tag, "copyOrMove() - canceled, $fileInfo")
          cancelCopyChunks(fileOperationRequest.sessionId)
          return FileOperationResult.CANCELED
        }
        val copyChunksResult = copyChunks(fileInfo, fileOperationRequest, offset)
        if (copyChunksResult != FileOperationResult.SUCCESS) {
          history.e(tag, "copyOrMove() - copyChunks() is error result[$copyChunksResult]")
          return copyChunksResult
        }
        // The offset can pass the file size on the last chunk, for example 2,400,000 for a
        // 2,000,000-byte file, which is why the progress value uses minOf.
        offset += bufferSize
        fileOperationListener.progressUpdate((minOf(offset, fileInfo.size).toDouble() / fileInfo.size * 100).toInt())
      }
    } catch (e: Exception) {
      // Any exception from the listener or a chunk copy ends as FILE_MOVE_FAIL, and the timestamp
      // update and scan below are skipped.
      history.t(e)
      return FileOperationResult.FILE_MOVE_FAIL
    }
    fileLastModification.updateLastModified(fileInfo.translatedDestPath, srcPathLastModifiedTime)
    scanFile(fileInfo, fileOperationRequest)

    history.i(tag, "copyOrMove() - success, $fileInfo")
    return FileOperationResult.SUCCESS
  }

  private suspend fun copyOrMoveZeroSizeFile(
    fileInfo: FileInfo,
    fileOperationRequest: FileOperationRequest,
    fileOperationListener: FileOperationListener,
    srcPathLastModifiedTime: Long
  ): FileOperationResult {
    val copyChunksResult = copyChunks(fileInfo, fileOperationRequest, 0)
    if (copyChunksResult != FileOperationResult.SUCCESS) {
      history.e(tag, "copyOrMove() - copyChunks() is error result[$copyChunksResult]")
      return copyChunksResult
    }
    fileOperationListener.progressUpdate(100)
    fileLastModification.updateLastModified(fileInfo.translatedDestPath, srcPathLastModifiedTime)
    scanFile(fileInfo, fileOperationRequest)
    history.i(tag, "copyOrMove() - success, zero size case $fileInfo")
    return FileOperationResult.SUCCESS
  }

  // keeps a reserve of free space beyond the file size
  private fun hasEnoughStorage(fileSize: Long): Boolean {
    // For a 10,000,000-byte file this is true only when storageSpaceSize is greater than
    // 60,000,000.
    return fileSize + 50000000L < externalStorage.storageSpaceSize
  }

  private suspend fun copyChunks(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest, offset: Long): FileOperationResult {
    return withContext(dispatcherProvider.io) {
      val copyChunksResult = semRCMWrapper.copyChunks(
        fileOperationRequest.srcContainerId,
        fileInfo.srcPath,
        fileOperationRequest.destContainerId,
        fileInfo.translatedDestPath,
        offset,
        bufferSize,
        fileOperationRequest.sessionId,
        fileOperationRequest.isMoveOperation
      )
      // Maps the wrapper's integer return value to a result through FileOperationResult's indexing
      // operator, which is what copyOrMove compares against SUCCESS.
      FileOperationResult[copyChunksResult]
    }
  }

  private fun cancelCopyChunks(sessionId: Long) {
    semRCMWrapper.cancelCopyChunks(sessionId)
    history.i(tag, "cancelCopyChunks() - sessionId[$sessionId]")
  }

  private fun isAllowedFileName(translatedDestPath: String): Boolean {
    // "a/photo.APK" is rejected as an apk, "notes." is rejected because the dot is last, and
    // "README" passes with no dot.
    val dotPosition = translatedDestPath.lastIndexOf(".")
    return if (dotPosition != -1) {
      dotPosition != translatedDestPath.length - 1 && !isApk(translatedDestPath, dotPosition)
    } else true
  }

  private fun isApk(translatedDestPath: String, dotPosition: Int): Boolean {
    // Lowercasing makes "APK" and "Apk" match as well.
    val extension = translatedDestPath.substring(dotPosition + 1).lowercase(Locale.getDefault())
    return "apk" == extension
  }

  private suspend fun scanFile(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest) {
    // The scan is run on the IO dispatcher, like the chunk copies.
    withContext(dispatcherProvider.io) {
      scanFile.scanFile(fileInfo, fileOperationRequest)
    }
  }

}

/*
 * Moves one directory between containers on the I/O dispatcher. copyAndDelete first asks the
 * container wrapper to copy the source to its translated destination, then deletes the source. The
 * delete runs only after the copy reports success, because a failed copy throws first. The delete
 * step leaves the Chamber folder of a Knox container in place but still reports success, and it
 * rescans the source only after a real removal. Any exception from either step becomes
 * OCCUR_UNKNOWN_EXCEPTION.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DirectoryOperationImpl : KoinComponent, DirectoryOperation {
    private val tag = "DirectoryOperationImpl"
    /**
     * Injected with the remoteContentHistory qualifier, so every log line here goes to that named
     * History.
     */
    private val history by inject<History>(named("remoteContentHistory"))
    private val semRCMWrapper: SemRCMWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val scanFile: ScanFile by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    private fun copyDirectory(request: FileOperationRequest,
                              info: FileInfo) {
        // A failed copy is logged and thrown, so the source directory is kept.
        if (semRCMWrapper.copyFile(request.srcContainerId,
                                   info.srcPath,
                                   request.destContainerId,
                                   info.translatedDestPath)
            != FileOperationResult.SUCCESS.code) {
            history.i(tag, "execute() - create dir failed : ${info.translatedDestPath}")
            throw IllegalStateException("create dir failed : ${info.translatedDestPath}")
        }
    }

    /**
     * Returns SUCCESS both when the source is removed and when it is a Chamber folder left in
     * place; only a false from deleteFile gives SOURCE_DIRECTORY_REMOVE_FAIL.
     */
    private fun deleteDirectory(fileOperationRequest: FileOperationRequest,
                                directoryInfo: FileInfo
                               ): FileOperationResult {
        val result: FileOperationResult

        if (isChamberDirectory(fileOperationRequest, directoryInfo)) {
            history.i(tag, "execute() - Can't remove directory but return success, path[${directoryInfo.srcPath}]")
            result = FileOperationResult.SUCCESS
        } else if (semRCMWrapper.deleteFile(directoryInfo.srcPath, fileOperationRequest.srcContainerId)) {
            history.i(tag, "execute() - remove directory success, path[${directoryInfo.srcPath}]")
            // ScanFile is told about the path only after deleteFile succeeded, never for a kept or
            // failed directory.
            scanFile.scanFile(directoryInfo, fileOperationRequest)
            result = FileOperationResult.SUCCESS
        } else {
            history.e(tag, "execute() - remove fail, path[${directoryInfo.srcPath}]")
            result = FileOperationResult.SOURCE_DIRECTORY_REMOVE_FAIL
        }

        return result
    }

    private fun isChamberDirectory(fileOperationRequest: FileOperationRequest,
                                   directoryInfo: FileInfo
                                  ): Boolean {
        // Example: srcContainerId 150 gives /storage/emulated/150/Chamber. The second string adds
        // a trailing slash so both spellings match, while any other form, such as a subfolder,
        // does not. The path match counts only when isKnoxId is true for the source container.
        val path = "/storage/emulated/${fileOperationRequest.srcContainerId}/Chamber"
        val path2 = "$path/"

        return personaManagerUtil.isKnoxId(fileOperationRequest.srcContainerId)
                && (directoryInfo.srcPath == path
                    || directoryInfo.srcPath == path2)
    }

    /**
     * The try expression is the returned value: the delete step's result, or
     * OCCUR_UNKNOWN_EXCEPTION if the copy check throws or either wrapper call throws.
     */
    override suspend fun copyAndDelete(fileOperationRequest: FileOperationRequest,
                                       directoryInfo: FileInfo
                                      ) = withContext(dispatcherProvider.io) {
        val lineSeparator = System.lineSeparator()
        history.d(tag, "execute() - $fileOperationRequest,$lineSeparator$directoryInfo")

        try {
            copyDirectory(fileOperationRequest, directoryInfo)
            deleteDirectory(fileOperationRequest, directoryInfo)
        } catch (e: Exception) {
            history.e(tag, "execute() - operation fail! with RemoteException by [${directoryInfo.srcPath}]")
            history.t(e)

            FileOperationResult.OCCUR_UNKNOWN_EXCEPTION
        }
    }
}

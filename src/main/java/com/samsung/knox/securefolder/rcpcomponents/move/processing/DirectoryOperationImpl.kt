/*
 * Moves one directory between containers: SemRCMWrapper copies it to the translated destination
 * path, and then the source is deleted. copyAndDelete is the only public entry point. It switches
 * to the IO dispatcher, runs copyDirectory and then deleteDirectory, and turns any thrown
 * exception into OCCUR_UNKNOWN_EXCEPTION. deleteDirectory does not delete the Chamber directory of
 * the source container but still reports success, and it starts a media scan only after a real
 * delete. Collaborators are injected through Koin, and the steps are logged to the History named
 * remoteContentHistory.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.move.helper.ScanFile
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DirectoryOperationImpl : KoinComponent, DirectoryOperation {

    private val tag = "DirectoryOperationImpl"

    private val history: History by inject(named("remoteContentHistory"))
    private val semRCMWrapper: SemRCMWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val scanFile: ScanFile by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Passes the source container id and srcPath, plus the destination container id and
     * translatedDestPath, to the wrapper. The wrapper's integer result is compared against the
     * SUCCESS code.
     */
    private fun copyDirectory(fileOperationRequest: FileOperationRequest, directoryInfo: FileInfo) {
        val result = semRCMWrapper.copyFile(
            fileOperationRequest.srcContainerId, directoryInfo.srcPath,
            fileOperationRequest.destContainerId, directoryInfo.translatedDestPath
        )
        // A failed copy is logged and thrown, so the source directory is kept.
        if (result != FileOperationResult.SUCCESS.code) {
            history.i(tag, "execute() - create dir failed : ${directoryInfo.translatedDestPath}")
            throw IllegalStateException("create dir failed : ${directoryInfo.translatedDestPath}")
        }
    }

    private fun deleteDirectory(
        fileOperationRequest: FileOperationRequest,
        directoryInfo: FileInfo
    ): FileOperationResult {
        history.d(tag, "deleteDirectory()")

        // For the Chamber directory the source stays in place, yet SUCCESS is returned, so the
        // move counts as complete without any deletion.
        if (isChamberDirectory(fileOperationRequest, directoryInfo)) {
            history.i(tag, "execute() - Can't remove directory but return success, path[${directoryInfo.srcPath}]")
            return FileOperationResult.SUCCESS
        }

        return if (semRCMWrapper.deleteFile(directoryInfo.srcPath, fileOperationRequest.srcContainerId)) {
            history.i(tag, "execute() - remove directory success, path[${directoryInfo.srcPath}]")
            // The scan runs only after a successful delete. A failed delete returns
            // SOURCE_DIRECTORY_REMOVE_FAIL without scanning.
            scanFile.scanFile(directoryInfo, fileOperationRequest)
            FileOperationResult.SUCCESS
        } else {
            history.e(tag, "execute() - remove fail, path[${directoryInfo.srcPath}]")
            FileOperationResult.SOURCE_DIRECTORY_REMOVE_FAIL
        }
    }

    /**
     * Compares srcPath exactly against the Chamber path, with or without one trailing slash. For
     * container 150, both "/storage/emulated/150/Chamber" and "/storage/emulated/150/Chamber/"
     * match, but "/storage/emulated/150/Chamber/a" does not.
     */
    private fun isChamberDirectory(
        fileOperationRequest: FileOperationRequest,
        directoryInfo: FileInfo
    ): Boolean {
        val path = "/storage/emulated/${fileOperationRequest.srcContainerId}/Chamber"
        val pathWithSlash = "$path/"
        return (directoryInfo.srcPath == path || directoryInfo.srcPath == pathWithSlash)
    }

    override suspend fun copyAndDelete(
        fileOperationRequest: FileOperationRequest,
        directoryInfo: FileInfo
    ): FileOperationResult {
        // The wrapper calls and logging run on the IO dispatcher rather than on the caller's
        // dispatcher.
        return withContext(dispatcherProvider.io) {
            val lineSeparator = System.lineSeparator()
            history.d(tag, "execute() - $fileOperationRequest,${lineSeparator}${directoryInfo}")

            // Copy runs before delete, so the source is removed only after the copy succeeded.
            try {
                copyDirectory(fileOperationRequest, directoryInfo)
                deleteDirectory(fileOperationRequest, directoryInfo)
            } catch (e: Exception) {
                history.e(tag, "execute() - operation fail! with RemoteException by [${directoryInfo.srcPath}]")
                history.t(e)
                // Any exception from either step, including the IllegalStateException from a
                // failed copy, becomes OCCUR_UNKNOWN_EXCEPTION. A delete failure returns normally,
                // so it keeps its own SOURCE_DIRECTORY_REMOVE_FAIL code.
                FileOperationResult.OCCUR_UNKNOWN_EXCEPTION
            }
        }
    }
}

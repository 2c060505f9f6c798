/*
 * Moves one directory between containers by copying it with the wrapper's copyFile and then
 * deleting the source with deleteFile, returning a FileOperationResult. copyAndDelete runs
 * copyDirectory before deleteDirectory; a failed copy throws, so the delete never runs, and any
 * exception from either step becomes OCCUR_UNKNOWN_EXCEPTION. The history logger, wrapper, persona
 * utility and scanner are injected through Koin, so they must be registered before the first call.
 * The Chamber folder of a Knox container is never deleted but still counts as success.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import com.samsung.knox.securefolder.common.constant.FileOperationResult
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DirectoryOperationImpl : KoinComponent, DirectoryOperation {
    private val tag = javaClass.simpleName
    /**
     * Resolved lazily from the Koin definition qualified as remoteContentHistory.
     */
    private val history: History by inject(named("remoteContentHistory"))
    private val sfwSemRCMWrapper: SfwSemRCMWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val scanFile: ScanFile by inject()

    override fun copyAndDelete(
        fileOperationRequest: FileOperationRequest,
        directoryInfo: FileInfo
    ): FileOperationResult {
        val line  = System.lineSeparator()
        history.d(tag, "execute() - $fileOperationRequest,$line$directoryInfo")
        // Exceptions from copyDirectory, deleteFile or the scan all end up here; deleteDirectory's
        // own result is returned only when nothing is thrown.
        return try {
            copyDirectory(fileOperationRequest, directoryInfo)
            deleteDirectory(fileOperationRequest, directoryInfo)
        } catch (e: Exception) {
            history.e(tag, "execute() - operation fail! with RemoteException by [${directoryInfo.srcPath}]")
            history.t(e)
            FileOperationResult.OCCUR_UNKNOWN_EXCEPTION
        }
    }

    /**
     * A non-SUCCESS code is logged and thrown, so the source directory is kept.
     */
    private fun copyDirectory(fileOperationRequest: FileOperationRequest, directoryInfo: FileInfo) {
        val ret = sfwSemRCMWrapper.copyFile(
            fileOperationRequest.srcContainerId,
            directoryInfo.srcPath,
            fileOperationRequest.destContainerId,
            directoryInfo.translatedDestPath
        )
        if (ret != FileOperationResult.SUCCESS.code) {
            history.i(tag, "execute() - create dir failed : ${directoryInfo.translatedDestPath}")
            throw IllegalStateException("create dir failed : ${directoryInfo.translatedDestPath}")
        }
    }

    private fun deleteDirectory(
        fileOperationRequest: FileOperationRequest,
        directoryInfo: FileInfo
    ): FileOperationResult {
        // Checked before deleteFile, so the Chamber folder is reported as SUCCESS with no delete
        // call and no media scan.
        return if (isChamberDirectory(fileOperationRequest, directoryInfo)) {
            history.i(tag, "execute() - Can't remove directory but return success, path[${directoryInfo.srcPath}]")
            FileOperationResult.SUCCESS
        } else if (sfwSemRCMWrapper.deleteFile(
                directoryInfo.srcPath,
                fileOperationRequest.srcContainerId
            )
        ) {
            history.i(tag, "execute() - remove directory success, path[${directoryInfo.srcPath}]")
            // The scan runs only after a successful delete.
            scanFile.scanFile(directoryInfo, fileOperationRequest)
            FileOperationResult.SUCCESS
        } else {
            history.e(tag, "execute() - remove fail, path[${directoryInfo.srcPath}]")
            FileOperationResult.SOURCE_DIRECTORY_REMOVE_FAIL
        }
    }

    private fun isChamberDirectory(fileOperationRequest: FileOperationRequest, directoryInfo: FileInfo): Boolean {
        val chamberDirectoryPath =
            "/storage/emulated/${fileOperationRequest.srcContainerId}/Chamber"
        val chamberDirectoryPath2 = "$chamberDirectoryPath/"

        // Example: srcContainerId 150 matches "/storage/emulated/150/Chamber" or the same path
        // with a trailing slash, but only when isKnoxId(150) is true; any other spelling of the
        // path does not match.
        return personaManagerUtil.isKnoxId(fileOperationRequest.srcContainerId)
                && (directoryInfo.srcPath == chamberDirectoryPath ||
                directoryInfo.srcPath == chamberDirectoryPath2)
    }
}

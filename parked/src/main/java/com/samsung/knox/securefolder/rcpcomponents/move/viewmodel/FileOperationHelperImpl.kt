/*
 * Runs one move request over a list of files and directories and reports how it went.
 * startFileOperationTask stores the request, resets successCount, builds the list through a fresh
 * FileInfoFactory, and stops early with NO_AVAILABLE_FILE_TO_MOVE when the list is empty.
 * processFileOperation checks the container and policy flags, then walks the list: directories go
 * to directoryOperation, cloud entries are skipped, and the rest go to fileOperation with this
 * object as the progress listener. Each success updates successCount and the notification percent
 * through the callback. finishFileOperation then shows a toast and passes on the result. A cancel
 * works through shared state: cancelOperation records a flag and a session id, and the loop checks
 * them before each entry.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult

import bb.b0_2

import dc.a_2

import kotlinx.coroutines.delay

import n8.w_2

class FileOperationHelperImpl(private val callback: FileOperationHelperCallback)
    : a_2, FileOperationListener, FileOperationHelper {
    private val tag = "FileOperationHelperImpl"

    /**
     * Each dependency is resolved on first use, and the synchronized lazy creates only one
     * instance even when first accessed from several threads.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(History::class.java), b0_2.N("remoteContentHistory")) as History
    }
    private val directoryOperation: DirectoryOperation by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(DirectoryOperation::class.java), null) as DirectoryOperation
    }
    private val fileOperation: FileOperation by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(FileOperation::class.java), null) as FileOperation
    }
    private val fileOperationResultUpdate: FileOperationResultUpdate by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(FileOperationResultUpdate::class.java), null) as FileOperationResultUpdate
    }

    /**
     * Starts as a DummyFileOperationRequest so that cancelOperation and progressUpdate have a
     * request to read before any task has run; startFileOperationTask replaces it.
     */
    private var fileOperationRequest: FileOperationRequest =
        getKoin().a.d.a(null, w_2.a.b(DummyFileOperationRequest::class.java), null) as FileOperationRequest
    private var successCount = 0
    /**
     * A cancel only stops work while the current request's sessionId equals cancelSessionId, so a
     * cancel for another session is ignored by the loop.
     */
    private var isCanceled = false
    private var cancelSessionId = 0L

    /**
     * A new factory is resolved for each task, so no list is carried over from an earlier request.
     */
    private fun createFileInfList(): FileInfoFactory =
        getKoin().a.d.a(null, w_2.a.b(FileInfoFactory::class.java), null) as FileInfoFactory

    private suspend fun executeFileOperation(fileInfo: FileInfo): FileOperationResult {
        val result = fileOperation.executeFileOperation(fileInfo, fileOperationRequest, this)
        if (result == FileOperationResult.SUCCESS) success(fileInfo)

        return result
    }

    private suspend fun executeOperation(fileInfo: FileInfo): FileOperationResult =
        when {
            fileInfo.isDirectory -> executeDirectoryOperation(fileInfo)
            // Cloud entries count as SUCCESS without calling success(), so they add nothing to
            // successCount or to the notification percent.
            fileInfo.isCloud -> FileOperationResult.SUCCESS
            else -> executeFileOperation(fileInfo)
        }

    private fun finishFileOperation(result: FileOperationResult) {
        // The toast and preference texts come from the result's messageType together with how many
        // files succeeded.
        val fileOperationResultMessage =
            FileOperationResultMessage(result.messageType, successCount, fileOperationRequest)
        history.i(tag, "finishFileOperation() - $fileOperationResultMessage")
        callback.showToast(fileOperationResultMessage.toastMessage)
        callback.updateResult(result)
        // Only a plain SUCCESS writes the folder preference; ANDROID_FILE_PATH and failures skip
        // it.
        if (result == FileOperationResult.SUCCESS) {
            fileOperationResultUpdate.updateFolderPreference(
                fileOperationResultMessage.preferenceMessage,
                fileOperationRequest.destContainerId
            )
        }
    }

    private fun initProgress() = fileOperationResultUpdate.clear()

    private fun isFileOperationCanceled(): Boolean {
        if (isCanceled && fileOperationRequest.sessionId == cancelSessionId) {
            history.w(tag, "startFileOperationTask() - isCanceled it true!, sessionId[$cancelSessionId]")
            return true
        }
        return false
    }

    private fun isValidFileInfo(fileInfoFactory: FileInfoFactory): Boolean =
        if (fileInfoFactory.fileCount > 0) {
            true
        } else {
            history.e(tag, "isValidFileInfo() - file count is zero!")
            initProgress()
            finishFileOperation(FileOperationResult.NO_AVAILABLE_FILE_TO_MOVE)
            false
        }

    private suspend fun processFileOperation(
        fileInfoList: ArrayList<FileInfo>
    ): FileOperationResult {
        // Both checks run before any entry is touched, so a refused request leaves every file
        // where it was.
        if (!fileOperationRequest.isContainerIdValid) {
            history.e(
                tag,
                "processFileOperation() - isContainerIdValid() is false!!, fileOperationRequest[$fileOperationRequest]"
            )
            return FileOperationResult.CONTAINER_STATE_PROBLEM
        }

        if (!fileOperationRequest.isMoveFilesAllowed) {
            history.e(
                tag,
                "processFileOperation() - isMoveFilesAllowed() is false!!, fileOperationRequest[$fileOperationRequest]"
            )
            return FileOperationResult.POLICY_NOT_ALLOWED
        }

        var isAndroidFilePathExists = false
        for (fileInfo in fileInfoList) {
            // Checked before each entry. A cancel yields CANCELED, leaving the entries already
            // done in place.
            if (isFileOperationCanceled()) return FileOperationResult.CANCELED

            val executeOperationResult = executeOperation(fileInfo)
            when (executeOperationResult) {
                FileOperationResult.SUCCESS -> continue
                // ANDROID_FILE_PATH does not stop the loop. It is remembered and returned at the
                // end, but only if no later entry fails.
                FileOperationResult.ANDROID_FILE_PATH -> isAndroidFilePathExists = true
                else -> {
                    history.e(
                        tag,
                        "executeOperation() - fail!, result[$executeOperationResult], $fileInfo"
                    )
                    return executeOperationResult
                }
            }
        }

        return if (isAndroidFilePathExists) FileOperationResult.ANDROID_FILE_PATH
        else FileOperationResult.SUCCESS
    }

    private fun success(fileInfo: FileInfo) {
        // Directories still refresh the notification but are not counted, because their contents
        // are counted file by file.
        if (!fileInfo.isDirectory) {
            successCount++
            fileOperationResultUpdate.addSuccessInfo(fileInfo.destDirectoryPath, fileInfo.mimeType)
        }

        // The guard avoids dividing by zero. For example, 3 successes out of 4 gives 75. If
        // successCount ever exceeds totalCount, the value is capped at 100.
        if (fileOperationRequest.totalCount != 0) {
            val percent =
                (successCount.toDouble() / fileOperationRequest.totalCount * 100).toInt()
            val progressData = if (percent <= 100) percent else 100
            callback.updateNotification(progressData, successCount)
        }
    }

    private suspend fun updateFileInfoList(fileInfoFactory: FileInfoFactory) {
        fileInfoFactory.updateFileInfoList(fileOperationRequest)
    }

    override fun cancelOperation(cancelSessionId: Long) {
        isCanceled = true
        this.cancelSessionId = cancelSessionId
        // The flag is set in every case, but the running transfer is interrupted only when the
        // cancel targets the current session.
        if (fileOperationRequest.sessionId == cancelSessionId) fileOperation.cancel()
        history.i(tag, "cancelOperation() - sessionId[$cancelSessionId]")
    }

    suspend fun executeDirectoryOperation(fileInfo: FileInfo): FileOperationResult {
        val result = directoryOperation.copyAndDelete(fileOperationRequest, fileInfo)
        if (result == FileOperationResult.SUCCESS) success(fileInfo)

        return result
    }

    override fun getKoin(): cc.a_2 = b0_2.y()

    override fun progressUpdate(progressData: Int) {
        // The current file's share, progressData divided by totalCount, is added to the truncated
        // percent already completed. For example, totalCount 4, successCount 1 and progressData 50
        // give 12.5 + 25, which becomes 37.
        val totalProgressData = (progressData.toDouble() / fileOperationRequest.totalCount +
                (successCount.toDouble() / fileOperationRequest.totalCount * 100).toInt()).toInt()
        val updateProgressData = if (totalProgressData <= 100) totalProgressData else 100
        callback.updateNotification(updateProgressData, successCount)
    }

    override suspend fun startFileOperationTask(fileOperationRequest: FileOperationRequest) {
        this.fileOperationRequest = fileOperationRequest
        successCount = 0

        // delay is cancellable, so cancelling the calling coroutine during this pause ends the
        // task before any list is built.
        delay(1000)

        val fileInfoFactory = createFileInfList()
        updateFileInfoList(fileInfoFactory)

        // With no files, isValidFileInfo has already cleared progress and reported
        // NO_AVAILABLE_FILE_TO_MOVE.
        if (!isValidFileInfo(fileInfoFactory)) return
        // Progress is cleared before processing so that success info from an earlier task does not
        // mix into this one.
        initProgress()
        val result = processFileOperation(fileInfoFactory.getFileInfoList())

        delay(2000)
        finishFileOperation(result)
    }
}

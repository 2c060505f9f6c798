/*
 * Runs one move or copy request between containers, one entry at a time, and reports progress and
 * the outcome. startFileOperationTask stores the request, builds the entry list through a
 * FileInfoFactory from Koin and resets the counters. processFileOperation then checks the
 * container and the policy and sends each entry to directory or file handling. The current
 * request, the success counter and the cancel flag and session id are shared with cancelOperation,
 * which can run while a task is in progress. Both the empty-list path and the normal path end in
 * finishFileOperation, which sends the toast, the result, a history row and an analytics event.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationLogData
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileInfoFactory
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileOperationSALogging
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderHelper
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderType
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderUtil
import com.samsung.knox.securefolder.rcpcomponents.move.interfaces.FileOperationHelperCallback
import com.samsung.knox.securefolder.rcpcomponents.move.interfaces.FileOperationListener
import com.samsung.knox.securefolder.rcpcomponents.move.model.DummyFileOperationRequest
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogHelper
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogResult
import kotlinx.coroutines.delay
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Also serves as the FileOperationListener passed to fileOperation, so progress within a single
 * file comes back through progressUpdate.
 */
internal class FileOperationHelperImpl(
    private val callback: FileOperationHelperCallback
) : KoinComponent, FileOperationListener, FileOperationHelper {
    private val tag = "FileOperationHelperImpl"
    /**
     * With cancelSessionId, this records which session was canceled; a cancel for a session that
     * has not started yet is kept and takes effect when a request with that id reaches the loop.
     */
    private var isCanceled = false
    private var cancelSessionId: Long = 0
    /**
     * Counts only non-directory entries that returned SUCCESS; initProgress sets it back to zero.
     */
    private var successCount = 0

    private val history: History by inject(named("remoteContentHistory"))
    private val directoryOperation: DirectoryOperation by inject()
    private val fileOperation: FileOperation by inject()
    private val fileOperationResultUpdate: FileOperationResultUpdate by inject()
    private val historyLogHelper: HistoryLogHelper by inject()
    private val saLogging: FileOperationSALogging by inject()
    private val secMediaProviderUtil: MediaProviderUtil by inject(named(MediaProviderType.Sec))
    private val secMediaProviderHelper: MediaProviderHelper by inject(named(MediaProviderType.Sec))
    private val googleMediaProviderUtil: MediaProviderUtil by inject(named(MediaProviderType.Google))
    private val googleMediaProviderHelper: MediaProviderHelper by inject(named(MediaProviderType.Google))

    /**
     * Starts as a DummyFileOperationRequest from Koin so the property is non-null before
     * startFileOperationTask assigns the real request; cancelOperation compares against its
     * sessionId.
     */
    private var fileOperationRequest: FileOperationRequest = getKoin().get<DummyFileOperationRequest>()

    /**
     * Every inject above and every getKoin().get call resolve from the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    private fun addSecMediaProviderInfo(fileInfo: FileInfo) {
        val mpInfo = secMediaProviderUtil.getSourceFileInfo(fileInfo)
        secMediaProviderHelper.addToMediaProviderInfoList(mpInfo, fileInfo.mimeType)
    }

    private fun addGoogleMediaProviderInfo(fileInfo: FileInfo) {
        val mpInfo = googleMediaProviderUtil.getSourceFileInfo(fileInfo)
        googleMediaProviderHelper.addToMediaProviderInfoList(mpInfo, fileInfo.mimeType)
    }

    /**
     * Each entry is registered with both the Sec and the Google media provider helpers before it
     * is executed, whatever its result turns out to be.
     */
    private fun addMediaProviderInfo(fileInfo: FileInfo) {
        addSecMediaProviderInfo(fileInfo)
        addGoogleMediaProviderInfo(fileInfo)
    }

    /**
     * Called once per run, after the container and policy checks and before the first entry.
     */
    private fun consumeMediaProviderInfo() {
        secMediaProviderHelper.consumeFileContentInfo()
        googleMediaProviderHelper.consumeFileContentInfo()
    }

    private fun createFileInfList(): FileInfoFactory {
        return getKoin().get()
    }

    private fun initProgress() {
        successCount = 0
        fileOperationResultUpdate.clear()
    }

    private suspend fun updateFileInfoList(fileInfoFactory: FileInfoFactory) {
        fileInfoFactory.updateFileInfoList(fileOperationRequest)
    }

    /**
     * Both conditions must hold: for example, after cancelOperation(7), a request with sessionId 8
     * keeps running and one with sessionId 7 stops.
     */
    private fun isFileOperationCanceled(): Boolean {
        if (isCanceled && fileOperationRequest.sessionId == cancelSessionId) {
            history.w(tag, "startFileOperationTask() - isCanceled it true!, sessionId[$cancelSessionId]")
            return true
        }
        return false
    }

    private fun success(fileInfo: FileInfo) {
        // Directories do not raise successCount, but they still send a notification with the
        // unchanged count.
        if (!fileInfo.isDirectory) {
            successCount++
            fileOperationResultUpdate.addSuccessInfo(fileInfo.destDirectoryPath, fileInfo.mimeType)
        }

        if (fileOperationRequest.totalCount != 0) {
            // Example: with totalCount 4 and successCount 3, this gives 0.75 * 100 = 75; minOf
            // below keeps the value at 100 or lower.
            var progress =
                ((successCount / fileOperationRequest.totalCount.toDouble()) * 100).toInt()
            progress = minOf(progress, 100)
            callback.updateNotification(progress, successCount)
        }
    }

    /**
     * The message is built from successCount as it stands now, so it covers only the entries that
     * finished before the loop ended.
     */
    private fun finishFileOperation(result: FileOperationResult) {
        val resultMessage = FileOperationResultMessage(
            result.messageType,
            successCount,
            fileOperationRequest
        )

        history.i(tag, "finishFileOperation() - $resultMessage")
        callback.showToast(resultMessage.toastMessage)
        callback.updateResult(result)

        val logResult = HistoryLogResult(
            fileOperationRequest.srcContainerId,
            fileOperationRequest.destContainerId,
            fileOperationRequest.totalCount,
            resultMessage.toastMessage,
            fileOperationResultUpdate.getSuccessDirectoryPath()
        )
        historyLogHelper.insertHistoryLog(logResult)

        val logData = FileOperationLogData(
            fileOperationRequest.isMoveToPersonal,
            fileOperationRequest.isMoveOperation,
            fileOperationRequest.requestApp,
            fileOperationRequest.srcClassName,
            fileOperationResultUpdate.getSuccessMimeType(),
            successCount
        )
        saLogging.fileEventLogging(logData.getLogData())

        // The folder preference is written only on full SUCCESS; ANDROID_FILE_PATH, CANCELED and
        // failures skip it.
        if (result == FileOperationResult.SUCCESS) {
            fileOperationResultUpdate.updateFolderPreference(
                resultMessage.preferenceMessage,
                fileOperationRequest.destContainerId
            )
        }
    }

    // Overall percentage: finished files plus the current file's share of the total
    override fun progressUpdate(fileProgress: Int) {
        // Example: with totalCount 4, successCount 1 and fileProgress 50, this gives 25 plus 12.5,
        // so the notification shows 37.
        val successCountPercent = ((successCount / fileOperationRequest.totalCount.toDouble()) * 100).toInt()
        val currentCountPercent = fileProgress / fileOperationRequest.totalCount.toDouble()
        val totalProgress = minOf((currentCountPercent + successCountPercent).toInt(), 100)
        callback.updateNotification(totalProgress, successCount)
    }

    override fun cancelOperation(sessionId: Long) {
        // The flag is checked before each entry in processFileOperation, so the entry in progress
        // is stopped only by fileOperation.cancel(), and only for the running session.
        isCanceled = true
        cancelSessionId = sessionId

        if (fileOperationRequest.sessionId == sessionId) fileOperation.cancel()
        saLogging.cancelEventLogging()
        history.i(tag, "cancelOperation() - sessionId[$sessionId]")
    }

    private fun isValidFileInfo(fileInfoFactory: FileInfoFactory): Boolean {
        // An empty list still produces a result for the callback and the history log; the caller
        // then returns without processing.
        if (fileInfoFactory.fileCount <= 0) {
            history.e(tag, "isValidFileInfo() - file count is zero!")
            initProgress()
            finishFileOperation(FileOperationResult.NO_AVAILABLE_FILE_TO_MOVE)
            return false
        }
        return true
    }

    private suspend fun processFileOperation(fileInfoList: ArrayList<FileInfo>): FileOperationResult {
        // These checks fail before any media provider info is consumed or any entry is touched, so
        // successCount stays zero.
        if (!fileOperationRequest.isContainerIdValid) {
            history.e(tag, "processFileOperation() - isContainerIdValid() is false!!, fileOperationRequest[$fileOperationRequest]")
            return FileOperationResult.CONTAINER_STATE_PROBLEM
        }

        if (!fileOperationRequest.isMoveFilesAllowed) {
            history.e(tag, "processFileOperation() - isMoveFilesAllowed() is false!!, fileOperationRequest[$fileOperationRequest]")
            return FileOperationResult.POLICY_NOT_ALLOWED
        }

        consumeMediaProviderInfo()
        var isAndroidFilePath = false

        for (fileInfo in fileInfoList) {
            if (isFileOperationCanceled()) {
                return FileOperationResult.CANCELED
            }
            addMediaProviderInfo(fileInfo)

            when (val result = executeOperation(fileInfo)) {
                FileOperationResult.SUCCESS -> {}
                // This result does not stop the loop; it is remembered and returned after the loop
                // only if no later entry fails.
                FileOperationResult.ANDROID_FILE_PATH -> isAndroidFilePath = true

                else -> {
                    // Any other result stops at this entry; entries handled earlier stay done and
                    // are counted in the final message.
                    history.e(tag, "executeOperation() - fail!, result[$result], $fileInfo")
                    return result
                }
            }
        }

        if (isAndroidFilePath) {
            return FileOperationResult.ANDROID_FILE_PATH
        }

        return FileOperationResult.SUCCESS
    }

    suspend fun executeDirectoryOperation(fileInfo: FileInfo): FileOperationResult {
        val result = directoryOperation.copyAndDelete(fileOperationRequest, fileInfo)
        if (result == FileOperationResult.SUCCESS) {
            success(fileInfo)
        }
        return result
    }

    private suspend fun executeFileOperation(fileInfo: FileInfo): FileOperationResult {
        // Passing this as the listener is what routes per-file progress into progressUpdate.
        val result = fileOperation.executeFileOperation(fileInfo, fileOperationRequest, this)
        if (result == FileOperationResult.SUCCESS) {
            success(fileInfo)
        }
        return result
    }

    private suspend fun executeOperation(fileInfo: FileInfo): FileOperationResult {
        // Directory is checked before cloud, so an entry that is both goes to the directory
        // operation.
        return if (fileInfo.isDirectory) {
            executeDirectoryOperation(fileInfo)
        } else if (fileInfo.isCloud) {
            // Cloud entries skip success(), so they add nothing to successCount or the success
            // info and send no notification.
            FileOperationResult.SUCCESS
        } else {
            executeFileOperation(fileInfo)
        }
    }

    override suspend fun startFileOperationTask(fileOperationRequest: FileOperationRequest) {
        this.fileOperationRequest = fileOperationRequest
        // A cancelOperation that arrives during this pause for the same session id is honoured at
        // the first loop check.
        delay(1000)

        val fileInfoFactory = createFileInfList()
        updateFileInfoList(fileInfoFactory)

        if (!isValidFileInfo(fileInfoFactory)) {
            return
        }

        // Clears the count and the result data left over from any earlier run on this instance.
        initProgress()

        val fileInfoList = fileInfoFactory.fileInfoList
        val result = processFileOperation(fileInfoList)
        // The pause comes after all entries are processed and before anything is reported.
        delay(2000)

        // Runs after a cancel too; the result is then CANCELED and the count reflects only the
        // entries handled before the loop stopped.
        finishFileOperation(result)
    }
}

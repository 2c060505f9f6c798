/*
 * Validates a file-operation intent, turns its extras into a FileOperationRequest with a fresh
 * random session id, and then copies or moves the listed files on the IO dispatcher while
 * reporting progress. Control runs from onStartCommand through the validation helpers to
 * startFileOperation, which posts an information notification and launches the task. The task
 * builds a FileInfoFactory, resets the counters, walks the file list through executeOperation, and
 * ends in finishFileOperation, which shows a toast, posts requestFinish and, on SUCCESS, sends
 * folder preferences across profiles. successCount and the two success sets are shared between the
 * loop, the notification text and the preference bundle. cancelOperation can stop the loop between
 * files for a matching session.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.icu.text.NumberFormat
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.common.constant.FileOperationResult
import com.samsung.knox.securefolder.common.util.MimeType
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.notification.NotificationController
import com.samsung.knox.securefolder.provider.CrossProfileCaller
import com.samsung.knox.securefolder.rcpcomponents.move.ProgressTitle

import kotlin.random.Random

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Passes itself as the listener to fileOperation.executeFileOperation, so per-file progress comes
 * back through progressUpdate.
 */
class FileOperationViewModel : ViewModel(), KoinComponent, FileOperationListener {

    private val tag = javaClass.simpleName

    private val context: Context by inject()
    private val history: History by inject(named("remoteContentHistory"))
    /**
     * Unlike the lazy inject delegates around it, this get runs when the ViewModel is constructed.
     */
    private val mainDispatcher: CoroutineDispatcher = get(named("main"))
    private val ioDispatcher: CoroutineDispatcher by inject(named("io"))
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val notificationController: NotificationController by inject()
    private val directoryOperation: DirectoryOperation by inject()
    private val fileOperation: FileOperation by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    /**
     * Replaced by every intent that reaches createFileOperationRequest, even one that later fails
     * validation.
     */
    var fileOperationRequest: FileOperationRequest = FileOperationRequest()
    /**
     * Counts successful non-directory items only; it drives the toast message, the notification
     * percent and the "(x/y)" text.
     */
    var successCount: Int = 0
    /**
     * Starts at -1 so that the first percent, even 0, is never filtered out by updateNotification.
     */
    private var currentNotificationPercent: Int = -1
    private val successDirectoryPath = mutableSetOf<String>()
    private val successMimeType = mutableSetOf<MimeType>()
    private var isCanceled = false
    private var cancelSessionId: Long = 0

    /**
     * Emits notification id 105 with the notification built by publishNotification.
     */
    val notificationLiveData: LiveData<Pair<Int, Notification>> = MutableLiveData()
    /**
     * Posted once per run with the final result, including NO_AVAILABLE_FILE_TO_MOVE when the
     * factory finds no files.
     */
    val requestFinish: LiveData<FileOperationResult> = MutableLiveData()

    /**
     * An accepted intent returns START_REDELIVER_INTENT, so the system may hand the same intent
     * back if the service is killed. A rejected one returns START_NOT_STICKY.
     */
    fun onStartCommand(intent: Intent?): Int {
        if (!validateIntent(intent)) {
            return Service.START_NOT_STICKY
        }
        startFileOperation()
        return Service.START_REDELIVER_INTENT
    }

    private fun validateIntent(intent: Intent?): Boolean {
        // The returns inside this inline run leave validateIntent itself, so the code after the
        // block runs only when intent is null.
        intent?.run {
            return if (action != "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS") {
                history.e(tag, "validateIntent() - wrong action[$action], call stopSelf()")
                false
            } else {
                extras?.run {
                    val task = getString("task")
                    // Only the copy and move tasks are accepted; any other task value, or a
                    // missing one, is rejected.
                    if (task == "TASK_COPY_FILES" || task == "TASK_MOVE_FILES") {
                        validateFileOperationRequest(this)
                    } else {
                        history.e(tag, "validateIntent() - wrong task[$task], call stopSelf()")
                        false
                    }
                } ?: run {
                    history.e(tag, "validateIntent() - bundle is null!, call stopSelf()")
                    false
                }
            }
        }
        history.e(tag, "validateIntent() - intent is null!, call stopSelf()")
        return false
    }

    private fun validateFileOperationRequest(bundle: Bundle): Boolean {
        // The request is built before its validity is checked, so an invalid bundle still
        // overwrites fileOperationRequest.
        createFileOperationRequest(bundle)

        if (!fileOperationRequest.isValidate) {
            history.e(tag, "onStartCommand() - bundle is not valid!")
            return false
        }
        history.d(tag, "onStartCommand() - isValidate true, $fileOperationRequest")
        return validateSamsungNote()
    }

    private fun createFileOperationRequest(bundle: Bundle) {
        // Writes a new random sessionId into the caller's bundle, so each request gets its own id
        // for matching cancel intents.
        bundle.putLong("sessionId", Random.nextLong())
        fileOperationRequest = FileOperationRequest(bundle)
    }

    private fun validateSamsungNote(): Boolean {
        // Rejects only the case where the source is Samsung Note and that package is missing for
        // the destination container user.
        return if (isFromSamsungNote() && isInstalledSamsungNote().not()) {
            showToast("You need to install Samsung Note to use this feature")
            false
        } else {
            true
        }
    }

    private fun isFromSamsungNote() = fileOperationRequest.isFromSamsungNote

    private fun isInstalledSamsungNote(): Boolean {
        return packageManagerHelper.isPackageInstalledAsUser(
            "com.samsung.android.app.notes",
            fileOperationRequest.destContainerId
        )
    }

    private fun startFileOperation() {
        // The notification goes out before the coroutine starts, so the user sees it during the
        // one-second delay.
        publishNotification()
        startFileOperationTask()
    }

    fun startFileOperationTask() {
        // Runs in viewModelScope, so clearing the ViewModel cancels the task even mid-copy.
        viewModelScope.launch(ioDispatcher) {
            delay(1000L)
            // The factory is resolved from Koin with the current request as its parameter and
            // reads the files it describes.
            val fileInfoFactory: FileInfoFactory = get { parametersOf(fileOperationRequest) }
            if (isValidFileInfo(fileInfoFactory).not()) {
                return@launch
            }
            // Counters are reset only after the file check passes. An empty run finishes with
            // whatever successCount already holds.
            initProgress()
            val fileOperationResult = processFileOperation(fileInfoFactory.getFileInfoList())
            // The result is held for two seconds before finishFileOperation reports it.
            delay(2000L)
            finishFileOperation(fileOperationResult)
        }
    }

    /**
     * Besides returning false, an empty factory finishes the operation itself with
     * NO_AVAILABLE_FILE_TO_MOVE.
     */
    private fun isValidFileInfo(factory: FileInfoFactory): Boolean {
        if (factory.fileCount > 0) {
            return true
        }
        history.e(tag, "validateFileInfo() - file count is zero!")
        finishFileOperation(FileOperationResult.NO_AVAILABLE_FILE_TO_MOVE)
        return false
    }

    /**
     * Called from the IO coroutine. postValue is safe off the main thread, and showToast switches
     * to the main dispatcher.
     */
    private fun finishFileOperation(fileOperationResult: FileOperationResult) {
        val resultMessage = FileOperationResultMessage(
            fileOperationResult.messageType,
            successCount,
            fileOperationRequest
        )
        history.i(tag, "startFileOperationTask() - $resultMessage")
        showToast(resultMessage.toastMessage)

        (requestFinish as MutableLiveData<FileOperationResult>).postValue(fileOperationResult)
        // ANDROID_FILE_PATH, CANCELED and failure results leave folder preferences untouched.
        if (fileOperationResult == FileOperationResult.SUCCESS) {
            updateFolderPreference(resultMessage.preferenceMessage)
        }
    }

    private fun updateFolderPreference(preferenceMessage: String) {
        // The bundle is delivered to the other profile through crossProfileCaller.
        val bundle = createUpdateFolderPreferenceBundle(preferenceMessage)
        crossProfileCaller.updateFolderPreference(bundle)
        history.d(tag, "updateFolderPreference() - bundle[$bundle]")
    }

    private fun createUpdateFolderPreferenceBundle(preferenceMessage: String): Bundle {
        val bundle = get<Bundle>()
        bundle.putString("file_operation_message", preferenceMessage)
        bundle.putInt("file_operation_destination_id", fileOperationRequest.destContainerId)
        bundle.putString("file_operation_destination_folder", getDestinationFolder())
        bundle.putString("file_operation_launch_application", getLaunchApplication())
        return bundle
    }

    private fun getDestinationFolder(): String {
        history.d(tag, "getDestinationFolder() - successDirectoryPath { ${successDirectoryPath.lineToString()} }")
        // When every counted file landed in one directory, that path is returned. Two or more
        // directories, or none at all, give "file_operation_recent_folder".
        return if (successDirectoryPath.size == 1) {
            successDirectoryPath.first()
        } else {
            "file_operation_recent_folder"
        }
    }

    private fun getLaunchApplication(): String {
        history.d(tag, "getLaunchApplication() - successMimeType { ${successMimeType.lineToString()} }")
        val excludeMime = mutableListOf<MimeType>()
        // Collects every mime type that is neither Image nor Video. A set of {Image, Video} leaves
        // the list empty and gives "Gallery", while adding any other type gives "MyFiles". An
        // empty set also gives "Gallery".
        successMimeType.forEach { mimeType ->
            if (mimeType != MimeType.Image && mimeType != MimeType.Video) {
                excludeMime.add(mimeType)
            }
        }
        return if (excludeMime.isEmpty()) "Gallery" else "MyFiles"
    }

    private fun initProgress() {
        currentNotificationPercent = -1
        successCount = 0
        successDirectoryPath.clear()
        successMimeType.clear()
    }

    private suspend fun processFileOperation(fileInfoList: ArrayList<FileInfo>): FileOperationResult {
        // The then-branch is empty, so only the false case acts; it stops the run before any file
        // is touched.
        if (fileOperationRequest.isContainerIdValid())
            else {
                history.e(
                    tag, "startFileOperationTask() - isContainerIdValid() is false!!, " +
                            "fileOperation[$fileOperationRequest]"
                )
                return FileOperationResult.CONTAINER_STATE_PROBLEM
            }

        // The policy check comes after the container check, so an invalid container is reported as
        // CONTAINER_STATE_PROBLEM even when the policy would also refuse.
        if (fileOperationRequest.isMoveFilesAllowed())
            else {
                history.e(
                    tag, "startFileOperationTask() - isMoveFilesAllowed() is false!!, " +
                            "fileOperation[$fileOperationRequest]"
                )
                return FileOperationResult.POLICY_NOT_ALLOWED
            }

        // Set when any file reports ANDROID_FILE_PATH. The loop keeps going, and that result
        // replaces SUCCESS at the end.
        var moveImmediately = false
        // Cancel is checked before each file. A cancel returns CANCELED, and successCount
        // covers only the files finished so far.
        for (fileInfo in fileInfoList) {
            if (isFileOperationCanceled()) {
                return FileOperationResult.CANCELED
            }
            // The first other result stops the loop and is returned. Files already handled are not
            // rolled back.
            when (val result = executeOperation(fileInfo)) {
                FileOperationResult.SUCCESS -> {
                }
                FileOperationResult.ANDROID_FILE_PATH -> {
                    moveImmediately = true
                }
                else -> {
                    history.e(tag, "executeOperation() - fail!, result[$result], $fileInfo")
                    return result
                }
            }
        }
        return if (moveImmediately) FileOperationResult.ANDROID_FILE_PATH else FileOperationResult.SUCCESS
    }

    private fun isFileOperationCanceled(): Boolean {
        // Both conditions are needed, so a cancel aimed at another session never stops this run.
        if (isCanceled && fileOperationRequest.sessionId == cancelSessionId) {
            history.w(tag, "startFileOperationTask() - isCanceled it true!, sessionId[$cancelSessionId]")
            return true
        }
        return false
    }

    private suspend fun executeOperation(fileInfo: FileInfo): FileOperationResult {
        return if (fileInfo.isDirectory) {
            executeDirectoryOperation(fileInfo)
        } else if (fileInfo.isCloud) {
            FileOperationResult.SUCCESS
        } else {
            executeFileOperation(fileInfo)
        }
    }

    suspend fun executeFileOperation(fileInfo: FileInfo): FileOperationResult {
        // Passing this lets the file operation call progressUpdate while the file is being copied.
        val result = fileOperation.executeFileOperation(fileInfo, fileOperationRequest, this)
        if (result == FileOperationResult.SUCCESS) {
            success(fileInfo)
        }
        return result
    }

    private fun success(fileInfo: FileInfo) {
        // Directories do not raise the count, but they still trigger a notification refresh, which
        // updateNotification drops if the percent is unchanged.
        if (fileInfo.isDirectory.not()) {
            successCount++
            successDirectoryPath.add(fileInfo.destDirectoryPath)
            successMimeType.add(fileInfo.mimeType)
        }
        // Skips the update when totalCount is 0. Example: 3 of 8 gives 3/8*100 = 37.5, shown as
        // 37.
        if (fileOperationRequest.totalCount != 0) {
            updateNotification(
                (successCount / fileOperationRequest.totalCount.toDouble() * 100).toInt()
                    .coerceAtMost(100)
            )
        }
    }

    /**
     * Not a suspend function; copyAndDelete runs directly on the calling coroutine's thread.
     */
    fun executeDirectoryOperation(fileInfo: FileInfo): FileOperationResult {
        val result = directoryOperation.copyAndDelete(fileOperationRequest, fileInfo)
        if (result == FileOperationResult.SUCCESS) {
            success(fileInfo)
        }
        return result
    }

    private fun updateNotification(percent: Int) {
        // Duplicate percents are dropped, so the notification is rebuilt only when the integer
        // value changes.
        if (currentNotificationPercent == percent) {
            return
        }
        currentNotificationPercent = percent

        val title = getTitle()
        val contentText = getContentText()
        notificationController.updateProgressNotification(title, contentText, percent, createCancelIntent())
        history.d(tag, "updateNotification() - title[$title], contentText[$contentText], percent[$percent]")
    }

    /**
     * Carries this request's sessionId, so a cancel from the notification matches only this run in
     * cancelOperation.
     */
    private fun createCancelIntent(): Intent = get<Intent>().apply {
        action = "com.samsung.knox.securefolder.TASK_CANCEL_FILE_OPERATION"
        `package` = context.packageName
        putExtra("move_type", "move_files")
        putExtra("sessionId", fileOperationRequest.sessionId)
    }

    private fun getContentText(): String {
        // The counts use the default locale's number format, giving text such as "(3/8)".
        val numberFormat = NumberFormat.getNumberInstance()
        val currentCount = numberFormat.format(successCount)
        val totalCount = numberFormat.format(fileOperationRequest.totalCount)
        return "($currentCount/$totalCount)"
    }

    private fun getTitle(): String {
        return getProgressTitle(
            fileOperationRequest.isMoveOperation(),
            fileOperationRequest.destContainerId,
            fileOperationRequest.totalCount,
            fileOperationRequest.isAddFilesViewModel(),
            fileOperationRequest.isAlivePrivacy()
        )
    }

    /**
     * Delegates to ProgressTitle and returns its title.
     */
    fun getProgressTitle(
        isMove: Boolean,
        destinationId: Int,
        totalCount: Int,
        isAddFilesActivity: Boolean,
        isValidExternalSource: Boolean,
    ) = ProgressTitle(isMove, destinationId, totalCount, isAddFilesActivity, isValidExternalSource).title

    private fun publishNotification() {
        // The title uses the same request-derived arguments as the progress notification.
        val notification = notificationController.createInformationNotification(getTitle())
        (notificationLiveData as MutableLiveData).postValue(Pair(105, notification))
    }

    private fun showToast(message: String) {
        // Toast needs the main thread, while callers may be on the IO dispatcher.
        viewModelScope.launch(mainDispatcher) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun progressUpdate(fileProgress: Int) {
        viewModelScope.launch(mainDispatcher) {
            // The finished files' share is added to the current file's progress divided by the
            // total count. With totalCount 4, successCount 1 and fileProgress 60, this gives 25 +
            // 15 = 40.
            val successProgress = (successCount / fileOperationRequest.totalCount.toDouble() * 100).toInt()
            val currentFileProgress = fileProgress / fileOperationRequest.totalCount.toDouble()
            updateNotification(((successProgress + currentFileProgress).toInt()).coerceAtMost(100))
        }
    }

    fun cancelOperation(sessionId: Long) {
        // This records which session to stop, and fileOperation.cancel() interrupts the file in
        // progress of that session. The loop stops before the next file only when the session ids
        // match.
        isCanceled = true
        cancelSessionId = sessionId
        if (fileOperationRequest.sessionId == sessionId) fileOperation.cancel()
        history.i(tag, "cancelOperation() - sessionId[$sessionId]")
    }
}

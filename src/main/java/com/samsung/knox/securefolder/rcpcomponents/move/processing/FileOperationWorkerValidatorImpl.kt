/*
 * Checks an incoming file-operation request before it is processed, returning false and logging an
 * error on the first check that fails. The public validateFileOperationInfo rejects null info, any
 * action other than the file-operations action, and tasks other than copy or move. Only then does
 * it build a FileOperationRequest from the info, store it in fileOperationRequest and test its
 * isValidate flag. Requests marked as coming from the notes app also need that package installed
 * in the destination container.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.rcpcomponents.move.model.DummyFileOperationRequest
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileOperationWorkerValidatorImpl : KoinComponent, FileOperationWorkerValidator {
    private val TAG = "FileOperationWorkerValidatorImpl"
    private val history: History by inject(named("remoteContentHistory"))
    private val packageManagerHelper: PackageManagerHelper by inject()

    /**
     * Starts as a dummy and is replaced only once the null, action and task checks pass, so after
     * an early failure it still holds the previous request.
     */
    override var fileOperationRequest: FileOperationRequest = DummyFileOperationRequest()

    private fun createFileOperationRequest(fileOperationInfo: FileOperationInfo) {
        // Koin builds a new request with the info as its parameter, replacing the field on every
        // call that gets this far.
        fileOperationRequest = get<FileOperationRequest> { parametersOf(fileOperationInfo) }
    }

    override fun validateFileOperationInfo(action: String?, fileOperationInfo: FileOperationInfo?): Boolean {
        if (fileOperationInfo == null) {
            history.e(TAG, "validateFileOperationInfo() - fileOperationInfo is null!, return now")
            return false
        }

        if (action != "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS") {
            history.e(TAG, "validateFileOperationInfo() - wrong action[$action], return now")
            return false
        }

        if (!validateTask(fileOperationInfo.task)) {
            history.e(TAG, "validateFileOperationInfo() - wrong task[${fileOperationInfo.task}]")
            return false
        }

        return validateFileOperationInfo(fileOperationInfo)
    }

    /**
     * Only the copy and move task strings pass; any other value, including an empty string, is
     * rejected.
     */
    private fun validateTask(task: String): Boolean {
        return when (task) {
            "TASK_COPY_FILES" -> true
            "TASK_MOVE_FILES" -> true
            else -> false
        }
    }

    private fun validateFileOperationInfo(fileOperationInfo: FileOperationInfo): Boolean {
        // This must run first, because the isValidate, notes-origin and destContainerId checks
        // below all read the field set here.
        createFileOperationRequest(fileOperationInfo)

        if (!fileOperationRequest.isValidate) {
            history.e(TAG, "validateFileOperationRequest() - bundle is not valid!")
            return false
        }

        history.d(TAG, "validateFileOperationRequest() - isValidate true, $fileOperationRequest")

        return validateSamsungNote()
    }

    private fun isFromSamsungNote(): Boolean {
        return fileOperationRequest.isFromSamsungNote
    }

    private fun isInstalledSamsungNote(): Boolean {
        // The install is checked for the destination container's user id, not for the user sending
        // the request.
        return packageManagerHelper
            .isPackageInstalledAsUser("com.samsung.android.app.notes", fileOperationRequest.destContainerId)
    }

    // Requests coming from Samsung Notes need the app installed in the destination container.
    private fun validateSamsungNote(): Boolean {
        if (!isFromSamsungNote()) {
            return true
        }
        if (isInstalledSamsungNote()) {
            return true
        }
        return false
    }

}

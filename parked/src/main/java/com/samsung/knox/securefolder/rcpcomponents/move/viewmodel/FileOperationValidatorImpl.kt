/*
 * Checks an incoming file-operation intent before it is acted on, and keeps the request built from
 * it. validateIntent runs its checks in order: the intent is non-null, the action is the expected
 * one, the extras are non-null, and the task is copy or move. It then builds a
 * FileOperationRequest from the extras through Koin and checks that request's own validity and the
 * notes-package condition. Any failed step returns false, and most of them also log to the remote
 * history.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.content.Intent
import android.os.Bundle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.PackageManagerHelper

import kotlin.random.Random

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileOperationValidatorImpl : KoinComponent,
    FileOperationValidator {
    private val remoteHistory by inject<History>(named("remoteContentHistory"))
    private val tag: String = "FileOperationValidatorImpl"
    private val packageManagerHelper by inject<PackageManagerHelper>()

    /**
     * Starts as a placeholder. It is replaced whenever validation gets past the task check, even
     * if a later check then fails.
     */
    override var fileOperationRequest: FileOperationRequest = DummyFileOperationRequest()

    override fun validateIntent(intent: Intent?): Boolean {
        if (intent == null) {
            remoteHistory.e(tag, "validateIntent() - intent is null!, call stopSelf()")
            return false
        }
        if (intent.action != "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS") {
            remoteHistory.d(tag, "validateIntent() - wrong action[${intent.action}], call stopSelf()")
            return false
        }

        val bundle = intent.extras
        if (bundle == null) {
            remoteHistory.e(tag, "validateIntent() - bundle is null!, call stopSelf()")
            return false
        }

        // && short-circuits, so a request is created only for a copy or move task.
        return validateTask(bundle) && validateFileOperationRequest(bundle)
    }

    private fun validateTask(bundle: Bundle): Boolean {
        // A missing task, or any other task, gives false without a log entry.
        return when (bundle.getString("task")) {
            "TASK_COPY_FILES", "TASK_MOVE_FILES" -> true
            else -> false
        }
    }

    private fun validateFileOperationRequest(bundle: Bundle): Boolean {
        createFileOperationRequest(bundle)
        if(!fileOperationRequest.isValidate()) {
            remoteHistory.e(tag, "validateFileOperationRequest() - bundle is not valid!")
            return false
        }

        remoteHistory.d(tag, "validateFileOperationRequest() - isValidate true, $fileOperationRequest")
        return validateSamsungNote()
    }

    private fun createFileOperationRequest(bundle: Bundle) {
        // The random session id is written into the bundle before the request is built, so every
        // validation gets a new one.
        bundle.putLong("sessionId", Random.nextLong())
        fileOperationRequest = get<FileOperationRequest> {
            parametersOf(bundle)
        }
    }

    private fun validateSamsungNote() : Boolean {
        // Passes when the request is not from that source. Otherwise the package must be installed
        // for the user id given by the destination container.
        return !isFromSamsungNote() || isInstalledSamsungNote()
    }

    private fun isFromSamsungNote(): Boolean {
        return fileOperationRequest.isFromSamsungNote()
    }

    private fun isInstalledSamsungNote(): Boolean {
        return packageManagerHelper.isPackageInstalledAsUser("com.samsung.android.app.notes", fileOperationRequest.getDestContainerId())
    }
}

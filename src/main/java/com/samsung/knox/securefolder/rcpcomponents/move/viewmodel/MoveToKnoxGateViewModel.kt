/*
 * Validates a move request that arrives as Intent extras and carries it out, either between the
 * personal side and Secure Folder or the reverse. The caller passes the Intent to
 * startFileOperationService, which copies the extras into the shared bundle and container ids that
 * every later check reads. A move into Secure Folder may first post a credential-confirmation
 * Intent; the observing screen launches it and returns the result through onActivityResult. A file
 * move logs a history record and then calls a RemoteContentProvider in the other user. The screen
 * learns the outcome through the canceled and finished LiveData.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.KeyGuard
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogHelper
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogRequest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Koin resolves the context, logger, keyguard and helpers lazily on first use, so the ViewModel
 * can be created before they are needed.
 */
class MoveToKnoxGateViewModel : ViewModel(), KoinComponent {
    private val tag = MoveToKnoxGateViewModel::class.java.simpleName

    private val context: Context by inject()
    private val history: History by inject(named("remoteContentHistory"))
    private val keyGuard: KeyGuard by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val historyLogHelper: HistoryLogHelper by inject()

    /**
     * Starts as a Koin-provided Bundle; the request's extras replace it, and every operation check
     * reads it afterwards.
     */
    private var bundle: Bundle = get()
    /**
     * The value -1 means the id has not been parsed yet, or the extra was absent.
     */
    private var srcContainerId = -1
    private var destContainerId = -1
    private var targetId = -1

    /**
     * The activity observes these: it launches the credential Intent, and closes or reports on
     * canceled and finished.
     */
    val confirmProfileCredentialIntent = MutableLiveData<Intent>()
    val canceled = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Boolean>()

    // functions for launching intent
    fun startFileOperationService(intent: Intent?): Boolean {
        if (intent == null) {
            history.e(tag, "isValidate() - return false, intent is null!!")
            return false
        }
        val bundleTmp = intent.extras
        if (bundleTmp == null) {
            history.e(tag, "isValidate() - return false, extras is null!!")
            return false
        }
        bundle = bundleTmp
        // Missing keys fall back to -1 and are not rejected here; they only show up in later log
        // and toast text.
        srcContainerId = bundle.getInt("srcContainerId", -1)
        destContainerId = bundle.getInt("destContainerId", -1)
        targetId = bundle.getInt("targetId", -1)

        // The result is true for either valid direction, whether or not a move actually starts.
        return startFileOperationService()
    }

    private fun startFileOperationService(): Boolean {
        return when {
            // let { true } runs the step for its side effect and then yields the Boolean result;
            // Secure Folder is checked first, so a bundle with both flags is treated as a move
            // into it.
            isMoveToSecureFolder() -> checkLockStateAndMove().let { true }
            isMoveToPersonal() -> startMoveItems().let { true }
            else -> unknownOperation().let { false }
        }
    }

    private fun checkLockStateAndMove() {
        history.d(tag, "checkLockStateAndMove() - targetId[$targetId]")
        when {
            isDeviceSecure() -> startMoveItems()
            // No move happens here; it resumes in onActivityResult once the user confirms.
            isLocked() -> showKeyGuard()
            else -> startMoveItems()
        }
    }

    fun onActivityResult(resultCode: Int) {
        history.d(tag, "onActivityResult() : resultCode[$resultCode]")
        // Any code other than RESULT_OK, for example RESULT_CANCELED (0), counts as a cancel and
        // nothing is moved.
        if (resultCode != Activity.RESULT_OK) {
            canceled.value = true
            history.w(tag, "onActivityResult() - cancel from KeyGuard, resultCode[$resultCode]")
        } else {
            startMoveItems()
            finished.value = true
        }
    }

    // state checks
    private fun isDeviceSecure() = !keyGuard.isDeviceSecure(targetId)

    private fun isLocked() = keyGuard.isLocked(targetId)

    private fun isContactOperation(): Boolean {
        val moveToFor = bundle.getString("moveToFor")
        // Case-insensitive, so "contact" matches too; a missing moveToFor gives null, which
        // matches neither type and falls through to ignoreFileOperation.
        return "Contact".equals(moveToFor, true)
    }

    private fun isFileOperation(): Boolean {
        val moveToFor = bundle.getString("moveToFor")
        return "File".equals(moveToFor, true)
    }

    /**
     * Only an int value of 1 enables this direction; a missing key reads as -1.
     */
    private fun isMoveToPersonal(): Boolean = bundle.getInt("moveToPersonal", -1) == 1

    private fun isMoveToSecureFolder(): Boolean = bundle.getInt("moveToSecureFolder", -1) == 1

    /**
     * Resolved once, on first access, through UserManagerWrapper.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }

    private val secureFolderId: Int by lazy { get<UserManagerWrapper>().secureFolderId }

    private val mainUserUri: Uri by lazy {
        // The userId@authority form makes the ContentResolver address the provider running in that
        // user.
        Uri.parse("content://$mainUserId@com.samsung.knox.securefolder.rcpcomponents.RemoteContentProvider")
    }

    private val secureFolderUri: Uri by lazy {
        Uri.parse("content://$secureFolderId@com.samsung.knox.securefolder.rcpcomponents.RemoteContentProvider")
    }
    private fun showKeyGuard() {
        confirmProfileCredentialIntent.value = keyGuard.createConfirmProfileCredentialIntent(targetId)
    }

    private fun handleContactOperation() {
        history.w(tag, "startMoveItems() - don't support contact move!")
    }

    private fun startForegroundService() {
        // Inside Secure Folder the call targets the main user's provider; everywhere else it
        // targets Secure Folder's provider.
        val triggerUri = if (personaManagerUtil.isSecureFolder()) mainUserUri else secureFolderUri
        history.d(tag, "RCP provider call : triggerUri = $triggerUri")
        val requestApp = bundle.getInt("requestApp", 0)
        val fileCount = bundle.getInt("fileCount", 0)
        // The history row is written before the provider call, so a request is logged even when
        // the call then throws.
        val moveRequestInfo = HistoryLogRequest(srcContainerId, destContainerId, requestApp.toString(), fileCount)
        historyLogHelper.insertHistoryLog(moveRequestInfo)

        try {
            // The whole request bundle is passed as extras, and the method name is the same in
            // both directions.
            context.contentResolver.call(triggerUri, "MoveToSecureFolder", null, bundle)
        } catch (exception: Exception) {
            history.t(exception)
            showToast("Unable to move items, info [$srcContainerId] to [$destContainerId]")
        }
    }

    private fun ignoreFileOperation() {
        val moveToFor = bundle.getString("moveToFor")
        history.w(tag, "startMoveItems() - don't support moveToFor[$moveToFor]")
    }

    private fun unknownOperation() {
        history.e(tag, "isValidate() - return false, invalid action!!")
        val localSrcContainerId = srcContainerId
        val localDestContainerId = destContainerId
        val localTargetId = targetId
        val message = "Invalid action, info [$localSrcContainerId] to [$localDestContainerId], target : $localTargetId"
        showToast(message)
    }

    /**
     * Actual entry of file operation
     */
    private fun startMoveItems() {
        // Contact is checked before File; contact moves are only logged, never performed.
        when {
            isContactOperation() -> handleContactOperation()
            isFileOperation() -> startForegroundService()
            else -> ignoreFileOperation()
        }

        // signal that the move request has been handled
        finished.value = true
    }

    private fun showToast(message: String) {
        // viewModelScope runs on the main dispatcher, so the Toast is shown on the main thread
        // even if the caller is not on it.
        viewModelScope.launch {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}

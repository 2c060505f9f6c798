/*
 * Moves items between the personal side and a secure container, either at once or after the
 * target's credential is confirmed. The caller passes an Intent whose extras choose the direction
 * and the container ids. Those extras go into `bundle` and the three id fields, and every later
 * step reads them, so startFileOperationService(Intent) must run before onActivityResult. Only
 * "File" moves start any work: the extras are forwarded to FileOperationsHandler, started as a
 * foreground service in the destination user, unless that service is already running. The UI
 * observes confirmProfileCredentialIntent, canceled and finished to prompt for the credential or
 * close.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity

import android.app.Activity.RESULT_OK
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationsHandler

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MoveToKnoxGateViewModel : ViewModel(), KoinComponent {
    private val tag: String = javaClass.simpleName

    private val context: Context by inject()
    private val history: History by inject(named("remoteContentHistory"))
    private val mainDispatcher: CoroutineDispatcher = get(named("main"))
    private val keyGuard: KeyGuard by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val sfwAmWrapper: SfwAmWrapper by inject()

    /**
     * Starts as the Koin-provided Bundle and is replaced by the caller's extras once they are
     * accepted; the id fields keep -1 until then.
     */
    private var bundle: Bundle = get()
    private var srcContainerId = -1
    private var destContainerId = -1
    private var targetId = -1
    val confirmProfileCredentialIntent = MutableLiveData<Intent>()
    val canceled = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Boolean>()

    /**
     * Returns false only when there is no intent, no extras, or neither direction flag equals 1;
     * the last case also shows a toast.
     */
    fun startFileOperationService(intent: Intent?): Boolean {
        if (intent == null) {
            history.e(tag, "isValidate() - return false, intent is null!!")
            return false
        }
        bundle = intent.extras ?: run {
            history.e(tag, "isValidate() - return false, extras is null!!")
            return false
        }
        // A missing key reads as -1, which is passed on unchecked to the key guard, the toast text
        // and the service start.
        srcContainerId = bundle.getInt("srcContainerId", -1)
        destContainerId = bundle.getInt("destContainerId", -1)
        targetId = bundle.getInt("targetId", -1)
        return startFileOperationService()
    }

    private fun startFileOperationService(): Boolean {
        // If both direction flags are 1, the secure-folder branch wins because it is checked
        // first.
        when {
            isMoveToSecureFolder() -> checkLockStateAndMove()
            isMoveToPersonal() -> startMoveItems()
            else -> {
                unknownOperation()
                return false
            }
        }

        return true
    }

    private fun isMoveToSecureFolder(): Boolean =
        bundle.getInt("moveToSecureFolder", -1) == 1

    private fun isMoveToPersonal(): Boolean =
        bundle.getInt("moveToPersonal", -1) == 1

    private fun unknownOperation() {
        history.e(tag, "isValidate() - return false, invalid action!!")
        showToast("Invalid action, info [$srcContainerId] to [$destContainerId], target : $targetId")
    }

    private fun showToast(message: String) {
        // The toast is always shown from a coroutine on the main dispatcher, whatever thread calls
        // this.
        viewModelScope.launch(mainDispatcher) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun checkLockStateAndMove() {
        history.d(tag, "checkLockStateAndMove() - targetId[$targetId]")

        // Moves directly when keyGuard reports the target as not secure, shows the credential
        // prompt when it is secure and locked, and otherwise moves directly.
        when {
            isDeviceSecure() -> startMoveItems()
            isLocked() -> showKeyGuard()
            else -> startMoveItems()
        }
    }

    private fun isDeviceSecure(): Boolean =
        !keyGuard.isDeviceSecure(targetId)

    private fun isLocked(): Boolean =
        keyGuard.isLocked(targetId)

    /**
     * A "Contact" request is only logged, and any value other than "File" (null included) is only
     * logged as well. finished is posted after every branch, so the screen closes even when
     * nothing was started.
     */
    private fun startMoveItems() {
        when {
            isContactOperation() -> {
                handleContactOperation()
            }
            !isFileOperation() -> {
                ignoreFileOperation()
            }
            else -> {
                when {
                    isServiceRunning(FileOperationsHandler::class.java) -> {
                        showAlreadyRunningToast()
                    }
                    else -> {
                        startForegroundService()
                    }
                }
            }
        }
        finished.postValue(true)
    }

    /**
     * Kotlin's String?.equals with ignoreCase gives false for a null value here, so a missing key
     * is not treated as a contact move.
     */
    private fun isContactOperation(): Boolean =
        bundle.getString("moveToFor").equals("Contact", true)

    private fun handleContactOperation() {
        history.w(tag, "startMoveItems() - don't support contact move!")
    }

    private fun isFileOperation(): Boolean =
        bundle.getString("moveToFor").equals("File", true)

    private fun ignoreFileOperation() {
        val moveToFor = bundle.getString("moveToFor")
        history.w(tag, "startMoveItems() - don't support moveToFor[$moveToFor]")
    }

    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val activityManager: ActivityManager = get()
        // Int.MAX_VALUE asks for every running service; a match needs the exact fully qualified
        // class name.
        for (service in activityManager.getRunningServices(Int.MAX_VALUE)) {
            if (isFind(serviceClass.name, service.service.className)) {
                return true
            }
        }
        return false
    }

    private fun isFind(findServiceName: String, runningServiceName: String): Boolean {
        if (findServiceName != runningServiceName) return false

        history.d(tag, "isServiceRunning() - $findServiceName is running")
        return true
    }

    private fun showAlreadyRunningToast() {
        val userName = personaManagerUtil.getContainerName(targetId)
        // The user-facing message names the target container, looked up from targetId, not the
        // destination.
        val message = context.getString(R.string.service_is_running_ps, userName)
        showToast(message)
    }

    private fun startForegroundService() {
        // The service runs in the destination user (destContainerId), so the foreground start
        // happens in that user.
        sfwAmWrapper.startForegroundServiceAsUser(context, createMoveToIntent(), destContainerId)
    }

    private fun createMoveToIntent(): Intent =
        get<Intent>().apply {
            action = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS"
            // Every caller extra is forwarded, including the direction flags and ids, so the
            // handler receives the same request.
            putExtras(bundle)
            setClassName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationsHandler")
        }

    private fun showKeyGuard() =
        confirmProfileCredentialIntent.postValue(keyGuard.createConfirmProfileCredentialIntent(targetId))

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        history.d(tag, "onActivityResult() : requestCode[$requestCode], resultCode[$resultCode]")
        when (requestCode) {
            // request code of the KeyGuard confirmation
            1 -> {
                // On success, the same move logic runs as when no prompt was needed. On any other
                // result, only canceled is posted and no move starts.
                when (resultCode) {
                    RESULT_OK -> {
                        startMoveItems()
                        finished.postValue(true)
                    }
                    else -> {
                        canceled.postValue(true)
                        history.w(tag, "onActivityResult() - cancel from KeyGuard, resultCode[$resultCode]")
                    }
                }
            }
            else -> {
                // An unexpected request code is logged and ends the screen without moving
                // anything.
                history.e(tag, "onActivityResult() - unknown requestCode[$requestCode]")
                finished.postValue(true)
            }
        }
    }
}

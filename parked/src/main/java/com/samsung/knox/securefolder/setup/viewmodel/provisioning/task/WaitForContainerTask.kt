/*
 * Polls once a second until the Secure Folder user is both unlocked and initialized, then reports
 * success to the callback. run drives the loop inside runBlocking, so the calling thread is held
 * for the whole wait. checkExistSecureFolder does each probe through the injected persona,
 * user-handle, user-manager and user-info helpers. onSuccess is called both when the check passes
 * and when the wait limit is reached.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import android.content.Context
import android.os.UserManager

import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.debug.dump.History

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WaitForContainerTask(
    val creationParams: SfwContainerCreationParams,
    val callback: AbstractProvisioningTask.Callback
) : AbstractProvisioningTask() {

    private val tag = this::class.java.simpleName

    /**
     * Upper bound on polls; with a 1000 ms delay per poll, this caps the wait at roughly 100
     * seconds.
     */
    private val maxWaitingSeconds = 100

    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil = get()
    private val userHandleWrapper: UserHandleWrapper = get()
    private val userManager: UserManager = get()
    private val userInfoWrapper: SfwUserInfoWrapper = get()

    private val history: History = get(named("provisioningHistory"))

    override fun run(userId: Int) {
        history.d(tag, "run() : start wait")
        runBlocking {
            var delaySeconds = 0
            // With the limit at 100, the check runs at most 101 times: once before each of the 100
            // delays and once after the last, after which the else branch breaks.
            while (!checkExistSecureFolder()) {
                if (delaySeconds < maxWaitingSeconds) {
                    delay(1000)
                    delaySeconds++
                    history.d(tag, "delay(): $delaySeconds")
                } else break
            }
        }
        history.d(tag, "run() : finish wait")
        callback.onSuccess()
    }

    private fun checkExistSecureFolder(): Boolean {
        // Starts as true, so the check passes if the lambda is never invoked; either failing
        // condition sets it to false.
        var ret = true
        personaManagerUtil.getSecureFolderId { containerId ->
            val containerHandle = userHandleWrapper.semOf(containerId)
            if (!userManager.isUserUnlocked(containerHandle)) {
                history.e(tag, "checkExistSecureFolder() : isUserUnlocked false")
                ret = false
                // Skips the isInitialized probe once the user is known to be locked.
                return@getSecureFolderId
            }
            if (!userInfoWrapper.isInitialized(context, containerId)) {
                history.e(tag, "checkExistSecureFolder() : isInitialized false")
                ret = false
            }
        }
        return ret
    }
}

/*
 * Holds a provisioning step until the Secure Folder user is ready. run polls
 * checkExistSecureFolder once a second on the IO dispatcher. That check asks PersonaManagerUtil
 * for Secure Folder ids and requires each one to be unlocked and initialized. After the loop ends,
 * whether the check passed or the limit ran out, the callback gets onSuccess.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import android.os.UserManager
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.UserInfoWrapper
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class WaitForContainerTask(private val callback: ProvisioningTaskCallback) : ProvisioningTask {
    private val tag = "WaitForContainerTask"
    private val maxWaitingSeconds = 100

    /**
     * Resolved eagerly when the task is constructed, unlike the lazily injected fields below.
     */
    private val personaManagerUtil: PersonaManagerUtil = getKoin().get()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val userManager: UserManager by inject()
    private val userInfoWrapper: UserInfoWrapper by inject()
    private val history: History by inject(qualifier = named("provisioningHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Unlock is checked before initialization, so a locked user fails with the unlock warning even
     * if it is initialized.
     */
    private fun checkExistSecureFolderCallback(userId: Int): Boolean {
        val container = userHandleWrapper.semOf(userId)
        val isUserUnlocked = userManager.isUserUnlocked(container)
        if (!isUserUnlocked) {
            history.w(tag, "checkExistSecureFolder() : isUserUnlocked false")
            return false
        } else if (!userInfoWrapper.isInitialized(userId)) {
            history.w(tag, "checkExistSecureFolder() : isInitialized false")
            return false
        } else {
            history.i(tag, "checkExistSecureFolder() : success!")
            return true
        }
    }

    private fun checkExistSecureFolder(): Boolean {
        // Starts true and is only cleared by a failing id; if the lambda receives no id, the check
        // passes.
        var result = true
        personaManagerUtil.getSecureFolderId {
            if (!checkExistSecureFolderCallback(it)) {
                result = false
            }
        }
        return result
    }

    override suspend fun run(userId: Int) = withContext(dispatcherProvider.io) {
        history.d(tag, "run() : start wait")
        // Counts completed delays: if the check never passes, the loop makes 101 checks and 100
        // delays, exiting when time reaches 100, roughly 100 seconds.
        var time = 0
        // Poll once a second until the Secure Folder user is unlocked and initialized, or the limit is reached.
        while (!checkExistSecureFolder() && time < maxWaitingSeconds) {
            delay(1000)
            time++
            history.d(tag, "delay(): $time")
        }
        history.i(tag, "run() : finish wait")
        callback.onSuccess(this@WaitForContainerTask)
    }
}

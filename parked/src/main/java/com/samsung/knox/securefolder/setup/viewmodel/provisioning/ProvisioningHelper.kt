/*
 * Checks the outcome of a Secure Folder provisioning run and reports it to a Callback. A
 * ProvisioningExecutor is built with this helper as its callback. startProvisioningController
 * starts it, and the executor answers through the ProvisioningExecutorCallback overrides. Only
 * provisioningTasksCompleted and error reach resultCallback: the first after
 * checkCreatedContainerValidation judges the new user, the second as a direct failure.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning

import android.os.UserManager

import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.debug.dump.History

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProvisioningHelper(private val resultCallback: Callback) : KoinComponent, ProvisioningExecutorCallback {
    private val tag = this::class.java.simpleName
    private val history: History = get(named("provisioningHistory"))

    private val sfwKnoxContainerManager: SfwKnoxContainerManager = get()
    private val userManagerWrapper: SfwUserManagerWrapper = get()
    private val userManager: UserManager = get()
    private val userHandleWrapper: UserHandleWrapper = get()
    private val personaManagerUtil: PersonaManagerUtil = get()
    private val removeUserTask: RemoveUserTask = get()
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val dispatcher: CoroutineDispatcher by inject(named("io"))
    /**
     * Created during construction with this helper as its callback, so executor events come back
     * to the overrides below.
     */
    private var provisioningExecutor: ProvisioningExecutor = ProvisioningExecutor(this)

    interface Callback {
        fun creationSuccess(userId: Int)
        fun creationFail(userId: Int)
    }

    fun startProvisioningController() = provisioningExecutor.start()

    override fun preFinalizationCompleted() {}

    override fun provisioningTasksCompleted(userId: Int) {
        if (checkCreatedContainerValidation(userId)) {
            resultCallback.creationSuccess(userId)
        } else {
            resultCallback.creationFail(userId)
        }
    }

    /**
     * Progress, pre-finalization and clean-up events are received but not forwarded to
     * resultCallback.
     */
    override fun progressUpdate(progressIndex: Int, totalTaskCount: Int) {}

    override fun cleanUpComplete() {}

    /**
     * error() carries no user id, so the failure is reported with -1.
     */
    override fun error() {
        resultCallback.creationFail(-1)
    }

    /**
     * Runs three checks in order and stops at the first that fails; only a user that passes all of
     * them counts as success.
     */
    private fun checkCreatedContainerValidation(userId: Int): Boolean {
        history.d(tag, "checkCreatedContainerValidation() : Checking SecureFolder state : $userId")
        // For example, userId -1 lands here: container creation is cancelled and the partial user
        // removed before false is returned.
        if (userId < 0) {
            history.e(tag, "checkCreatedContainerValidation() : userId is wrong value.")
            sfwKnoxContainerManager.cancelCreateContainer(null)
            userManagerWrapper.removePartialUser()
            return false
        }

        if (!userManager.isUserRunning(userHandleWrapper.semOf(userId))) {
            history.e(tag, "checkCreatedContainerValidation() : SecureFolder is not running state. So removing")
            // Removal is launched on the io dispatcher without waiting, so false is returned and
            // creationFail sent before removal finishes.
            coroutineScope.launch(dispatcher) { removeUserTask.execute(userId) }
            return false
        }

        if (!personaManagerUtil.isSecureFolderId(userId)) {
            return false
        }

        return true
    }
}

/*
 * Runs the provisioning tasks one after another inside a suspend call and reports the outcome to
 * the caller's callback. The executor is itself the ProvisioningTaskCallback given to the tasks.
 * Tasks report through onSuccess and onError, which update the shared userId and status fields,
 * and the run loop reads those fields between tasks. status lets start run the tasks only once.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.ProvisioningStateUpdator
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.ProvisioningTask
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.ProvisioningTaskCallback
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.ProvisioningTasksFactory

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

internal class ProvisioningExecutorImpl: KoinComponent, ProvisioningExecutor,
                                          ProvisioningTaskCallback {
    private val tag = "ProvisioningExecutorImpl"

    private val history by inject<History>(qualifier = named("provisioningHistory"))
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val removeUserTask by inject<RemoveUserTask>()
    private val provisioningTasksFactory by inject<ProvisioningTasksFactory>()
    private val mainUserId by lazy {
        get<UserManagerWrapper>().mainUserId
    }

    // 0: not started, 1: running, 2: completed, 3: error
    private var status:Int = 0

    /**
     * start replaces this with the calling user's id before any task runs, and onSuccess(Int)
     * replaces it again when a task reports a created container.
     */
    private var userId:Int = -10000

    private var provisioningExecutorCallback:ProvisioningExecutorCallback = DummyProvisioningExecutorCallback()

    /**
     * Built on first access in start, with this executor as the callback each task reports to.
     */
    private val tasks by lazy {
        provisioningTasksFactory.createProvisioningTasks(this)
    }

    override fun onSuccess(createdContainerId: Int) {
        userId = createdContainerId
    }

    override fun onSuccess(task: ProvisioningTask) {
        history.i(tag, "onSuccess() : task[${task.javaClass.simpleName}]")
    }

    /**
     * Setting status to 3 makes start stop before the next task and skip the completion callback.
     * The user is removed only when userId differs from mainUserId. For example, a reported
     * container 150 with main user 0 is removed.
     */
    override fun onError() {
        status = 3
        ProvisioningStateUpdator().updateProvisioningState(11)
        if (userId != mainUserId) {
            removeUserTask.remove(userId)
            history.e(tag, "onError() : Removed containerId = $userId")
        }
        provisioningExecutorCallback.error()
    }

    override suspend fun start(callback: ProvisioningExecutorCallback) {
        if (status != 0) {
            history.w(tag, "ProvisioningExecutor was already started.")
            return
        }

        userId = userHandleWrapper.semGetMyUserId()
        provisioningExecutorCallback = callback
        status = 1
        // userId is read on each pass, so a container id that one task reports is what the
        // following tasks receive.
        for(task in tasks) {
            if (status == 3) {
                history.w(tag, "coroutine stopped by error. couldn't perform $task")
                break
            }
            task.run(userId)
        }
        if (status != 3) {
            callback.provisioningTasksCompleted(userId)
            status = 2
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()

    companion object
}

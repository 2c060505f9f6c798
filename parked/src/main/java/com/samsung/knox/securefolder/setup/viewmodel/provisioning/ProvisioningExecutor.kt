/*
 * Runs a fixed list of setup tasks, one after another on a background coroutine, to build a
 * secure-folder container, and reports progress, completion and failure to a
 * ProvisioningExecutorCallback. Every task is built with this executor as its callback. A task can
 * report the new container id through onSuccess(Int), and that id is passed to each task that runs
 * after it. A task can also call onError, which sets the status that stops the loop before the
 * next task. The start method works only once.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning

import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.policyagent.PolicyParser
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.AbstractProvisioningTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.ApplyPolicyTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.CreateContainerInternalTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.CreateProfileTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.EnableReceiversTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.FinishTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.GrantRuntimePermissionsTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.InstallAppsTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.InstallDefaultPackageTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.ProvisioningStateUpdator
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.SetupCompleteTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.UpdateComponentStateTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.UpdatePolicyTask
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.task.WaitForContainerTask

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProvisioningExecutor(
    private val callback: ProvisioningExecutorCallback
) : KoinComponent, AbstractProvisioningTask.Callback {
    private val tag = javaClass.simpleName
    private val history: History = get(named("provisioningHistory"))
    private val userHandleWrapper: UserHandleWrapper = get()
    private val coroutineScope: CoroutineScope = get(named("global"))
    private val coroutineDispatcher: CoroutineDispatcher = get(named("io"))
    private val removeUserTask: RemoveUserTask by inject()
    private val creationParams: SfwContainerCreationParams by inject()
    /**
     * Starts as the caller's own user id and is replaced when a task reports the created
     * container. While it is 0, onError removes nothing.
     */
    private var userId = userHandleWrapper.semGetMyUserId()
    private val policyParser = PolicyParser()
    private val type = "secure-folder"
    /**
     * The status moves from not-started to running, then to tasks-completed or error. Only the
     * not-started state lets start proceed.
     */
    private var STATUS_NOT_STARTED = 0
    private val STATUS_RUNNING = 1
    private val STATUS_TASKS_COMPLETED = 2
    private val STATUS_ERROR = 3
    private var status = STATUS_NOT_STARTED

    /**
     * Kotlin runs initializers in declaration order, so this block runs before the task list below
     * is built. Every task therefore receives params that already hold these values. The bare
     * reference on the next line resolves the lazy injection.
     */
    init {
        creationParams
        creationParams.setConfigurationName("secure-folder")
        creationParams.setAdminParam("com.samsung.knox.securefolder")
    }

    /**
     * The start method runs these tasks in list order. The three tasks that take policyParser
     * share one parser instance.
     */
    private val tasks: MutableList<AbstractProvisioningTask> =
        mutableListOf(
            CreateProfileTask(creationParams, this),
            InstallDefaultPackageTask(creationParams, this),
            CreateContainerInternalTask(creationParams, this),
            FinishTask(creationParams, this),
            WaitForContainerTask(creationParams, this),
            ApplyPolicyTask(creationParams, this),
            EnableReceiversTask(creationParams, this),
            UpdatePolicyTask(policyParser, creationParams, this),
            InstallAppsTask(policyParser, creationParams, this),
            UpdateComponentStateTask(policyParser, creationParams, this),
            GrantRuntimePermissionsTask(creationParams, this),
            SetupCompleteTask(creationParams, this)
        )

    fun start() {
        if (status != STATUS_NOT_STARTED) {
            history.w(tag, "ProvisioningExecutor was already started.")
            return
        }
        status = STATUS_RUNNING
        // The tasks run on the io dispatcher in the global scope, so start returns before any task
        // runs.
        coroutineScope.launch(coroutineDispatcher) {
            var i = 0
            for (task in tasks) {
                // The status is checked before each task because onError, called from inside a
                // task, changes it. For example, if the third task fails, i is 3, the fourth
                // iteration logs "couldn't perform 3", and the remaining tasks are skipped.
                if (status != STATUS_ERROR) {
                    // The index is counted from 1, so with twelve tasks the first call is (1, 12)
                    // and the last is (12, 12).
                    callback.progressUpdate(++i, tasks.size)
                    task.run(userId)
                } else {
                    history.w(tag, "coroutine stoped by error. couldn't perform $i")
                    break
                }
            }
            // Completion is reported only when no task set the error status. The status changes
            // after the callback returns.
            if (status != STATUS_ERROR) {
                callback.provisioningTasksCompleted(userId)
                status = STATUS_TASKS_COMPLETED
            }
        }
    }

    /**
     * The failed provisioning state is recorded first. Then any partly created container is
     * removed on its own coroutine, and the callback gets cleanUpComplete followed by error.
     */
    override fun onError() {
        status = STATUS_ERROR
        ProvisioningStateUpdator().updateProvisioningState(SfwKnoxContainerManagerImpl.PROV_STATE_FAILED)
        // Remove the partially created container, if any.
        if (userId != 0) {
            coroutineScope.launch(coroutineDispatcher) {
                val success = removeUserTask.execute(userId)
                history.e(tag, "onError() : Removed containerId = $userId, success = $success")
            }
        }
        callback.cleanUpComplete()
        callback.error()
    }

    /**
     * Storing the id means later tasks in the loop run against the new container, and onError
     * removes that container.
     */
    override fun onSuccess(createdContainerId: Int) {
        userId = createdContainerId
    }

    /**
     * This does nothing because the loop in start moves on to the next task by itself.
     */
    override fun onSuccess() {
    }
}

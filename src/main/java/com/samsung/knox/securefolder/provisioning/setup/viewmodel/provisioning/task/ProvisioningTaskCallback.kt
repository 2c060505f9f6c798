/*
 * Lets provisioning tasks report a task's success, a created container's id, or an error.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

/**
 * Callback from the ProvisioningTask
 */
interface ProvisioningTaskCallback {
    fun onSuccess(task: ProvisioningTask)
    fun onSuccess(createdContainerId : Int)
    fun onError()
}

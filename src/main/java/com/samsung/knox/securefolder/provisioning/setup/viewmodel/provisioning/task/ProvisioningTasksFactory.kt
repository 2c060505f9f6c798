package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

/**
 * Factory for creating the Provisioning Tasks
 */
interface ProvisioningTasksFactory {
    /**
     * Builds the tasks that report their outcome to the given callback.
     */
    fun createProvisioningTasks(callback: ProvisioningTaskCallback) : List<ProvisioningTask>
}

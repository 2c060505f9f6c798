/*
 * Receives the executor's outcome: either error(), or completion with the final user id.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

interface ProvisioningExecutorCallback {
    fun error()
    fun provisioningTasksCompleted(userId: Int)
}

/*
 * Contract for running provisioning work as one suspend call that reports through a callback.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

interface ProvisioningExecutor {
    suspend fun start(callback: ProvisioningExecutorCallback)
}

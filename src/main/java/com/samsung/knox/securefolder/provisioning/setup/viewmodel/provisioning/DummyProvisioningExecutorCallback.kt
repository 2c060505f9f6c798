/*
 * Provides a no-op executor callback that ignores both completion and error notifications.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

class DummyProvisioningExecutorCallback : ProvisioningExecutorCallback {
    override fun provisioningTasksCompleted(userId: Int) {

    }

    override fun error() {

    }
}

/*
 * Lets the provisioning executor report task progress, errors, cleanup and completion to its
 * owner.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning

interface ProvisioningExecutorCallback {
    fun progressUpdate(progressIndex: Int, totalTaskCount: Int)
    fun error()
    fun cleanUpComplete()
    fun provisioningTasksCompleted(userId: Int)
    fun preFinalizationCompleted()
}

/*
 * Builds an ordered list of provisioning tasks that all share one configured container-creation
 * parameter object and the caller's callback. Each task in the list reports back through that
 * callback.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import org.koin.core.component.KoinComponent

/**
 * Factory for creating tasks that run on the ProvisioningActivity
 */
class ProvisioningTasksFactoryImpl : KoinComponent, ProvisioningTasksFactory {
    /**
     * Fetched from Koin on first access and configured once, so every task built by this factory
     * gets the same instance with the same configuration name and admin package.
     */
    private val creationParams by lazy {
        getKoin().get<SfwContainerCreationParams>().apply {
            this.setConfigurationName("secure-folder")
            this.setAdminParam("com.samsung.knox.securefolder")
        }
    }


    /**
     * Each call creates new task objects in the order listed, from profile creation first to
     * package loading last. Only the first four tasks and ApplyPolicyTask also receive the
     * creation parameters.
     */
    override fun createProvisioningTasks(callback: ProvisioningTaskCallback): List<ProvisioningTask> = listOf(
        CreateProfileTask(creationParams, callback),
        InstallDefaultPackageTask(creationParams, callback),
        CreateContainerInternalTask(creationParams, callback),
        FinishTask(creationParams, callback),
        WaitForContainerTask(callback),
        ApplyPolicyTask(creationParams, callback),
        EnableReceiversTask(callback),
        UpdateProviderTask(callback),
        UpdatePolicyTask(callback),
        InstallAppsTask(callback),
        UpdateComponentStateTask(callback),
        GrantRuntimePermissionsTask(callback),
        SetupCompleteTask(callback),
        PackageLoadTask(callback)
    )

    companion object
}

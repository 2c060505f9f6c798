/*
 * Runs the last provisioning step on the I/O dispatcher. It installs an existing package into the
 * container whose ID comes from the creation params, marks that container with a premium
 * attribute, and records a new provisioning state. Any exception from these steps is logged to the
 * provisioning history and reported through callback.onError. Otherwise callback.onSuccess
 * receives this task.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FinishTask(
    val creationParams: SfwContainerCreationParams,
    val callback: ProvisioningTaskCallback
) : ProvisioningTask {

    private val tag: String = "FinishTask"
    private val history: History by inject(named("provisioningHistory"))
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun run(userId: Int): Unit = withContext(dispatcherProvider.io) {
        history.i(tag, "Start FinishTask")
        // Every call below targets this container ID, not the userId passed to run.
        val containerId = creationParams.getContainerId()
        try {
            // Enables Play Store in container
            packageManagerHelper.installExistingPackageAsUser("com.android.vending", containerId)
            personaManagerUtil.setAttribute(containerId, SfwUserInfoWrapperImpl.ATTR_PREMIUM_CONTAINER)
            var updator = ProvisioningStateUpdator()
            updator.updateProvisioningState(10)
        } catch (exc: Exception) {
            history.t(exc)
            callback.onError()
            // Returning here keeps onSuccess from also firing after onError, so a failed step
            // reports only the error.
            return@withContext
        }
        callback.onSuccess(this@FinishTask)
    }
}

/*
 * Final provisioning step: for the container id from the creation params, it installs an existing
 * package into that container, sets a persona attribute and marks the provisioning state as
 * finished. Any exception in these steps is logged and reported through onError; otherwise
 * onSuccess follows.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Finish task to set last States
 */


class FinishTask(
    val creationParams: SfwContainerCreationParams,
    val callback: AbstractProvisioningTask.Callback
) : AbstractProvisioningTask() {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val sfwPmWrapper: SfwPmWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun run(userId: Int) {
        history.i(tag, "Start FinishTask")
        // The container id comes from creationParams, not from the userId argument.
        val containerId = creationParams.containerId
        // The three steps run in order, so a failure in an earlier one skips the later ones,
        // including the finished-state update.
        try {
            sfwPmWrapper.installExistingPackageAsUser("com.android.vending", containerId)
            personaManagerUtil.setAttribute(containerId, 268435456)
            // Note: FINISHED STATE is the final state of provision
            ProvisioningStateUpdator().
            updateProvisioningState(SfwKnoxContainerManagerImpl.PROV_STATE_FINISHED)
        } catch (exp: Exception) {
            history.t(exp)
            callback.onError()
            // Returning here stops onSuccess from also firing, so the callback gets exactly one
            // result.
            return
        }
        history.i(tag, "End FinishTask")
        callback.onSuccess()
    }
}

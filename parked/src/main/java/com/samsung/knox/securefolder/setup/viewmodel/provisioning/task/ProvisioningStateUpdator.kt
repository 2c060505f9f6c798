/*
 * Moves the stored Knox provisioning state to FINISHED unless it already equals the given state.
 * It reads the current Bundle from the container manager, changes only KEY_STATE and writes the
 * Bundle back.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProvisioningStateUpdator : KoinComponent {
    private val sfwKnoxContainerManager: SfwKnoxContainerManager by inject()

    fun updateProvisioningState(state: Int) {
        val provisioningState = sfwKnoxContainerManager.provisioningState
        // A missing KEY_STATE reads as -1, so calling with state -1 leaves a Bundle without a
        // state untouched.
        if (provisioningState.getInt(SfwKnoxContainerManagerImpl.KEY_STATE, -1) == state) {
            return
        }
        provisioningState.putInt(SfwKnoxContainerManagerImpl.KEY_STATE, SfwKnoxContainerManagerImpl.PROV_STATE_FINISHED)
        sfwKnoxContainerManager.updateProvisioningState(provisioningState)
    }
}

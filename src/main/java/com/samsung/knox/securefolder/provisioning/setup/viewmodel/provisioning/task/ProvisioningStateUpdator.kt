/*
 * Writes a provisioning state number into the container manager's provisioning-state bundle, and
 * only sends the bundle back when the stored value differs from the requested one.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProvisioningStateUpdator : KoinComponent {
    private val sfwKnoxContainerManager: SfwKnoxContainerManager by inject()
    fun updateProvisioningState(state: Int) {
        val provState = sfwKnoxContainerManager.getProvisioningState()
        // A missing "state" key reads as -1, so any requested state other than -1 is written when
        // nothing is stored yet.
        val sfwProvisioningState = provState.getInt("state", -1)
        if (sfwProvisioningState != state) {
            provState.putInt("state", state)
            sfwKnoxContainerManager.updateProvisioningState(provState)
        }
    }
}

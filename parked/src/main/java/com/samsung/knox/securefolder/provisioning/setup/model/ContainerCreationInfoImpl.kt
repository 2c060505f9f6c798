/*
 * Implements the info contract by handing back a privately held parameter object.
 */
package com.samsung.knox.securefolder.provisioning.setup.model

import com.samsung.knox.common.wrapper.knox.SfwContainerCreationParams

class ContainerCreationInfoImpl : ContainerCreationInfo {
    private var containerCreationParams: SfwContainerCreationParams? = null

    /**
     * Returns the stored reference as is, so callers must handle null.
     */
    override fun getContainerCreationParams(): SfwContainerCreationParams? {
        return containerCreationParams
    }
}

/*
 * Defines one query returning container creation parameters, which may be null.
 */
package com.samsung.knox.securefolder.provisioning.setup.model

import com.samsung.knox.common.wrapper.knox.SfwContainerCreationParams

interface ContainerCreationInfo {
    fun getContainerCreationParams(): SfwContainerCreationParams?
}

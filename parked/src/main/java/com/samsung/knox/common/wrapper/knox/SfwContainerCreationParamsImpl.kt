/*
 * Keeps a single platform ContainerCreationParams and routes every property read and write
 * straight to it. The platform object is created lazily, on first access, so reading a property
 * before setting it returns the platform's own default. setAdminUid sets a value but offers no way
 * to read it back.
 */
package com.samsung.knox.common.wrapper.knox

import com.samsung.android.knox.container.ContainerCreationParams

class SfwContainerCreationParamsImpl : SfwContainerCreationParams {

    companion object {
    }

    /**
     * Public, so callers can hand the filled-in platform object to platform APIs.
     */
    val containerCreationParams: ContainerCreationParams by lazy {
        ContainerCreationParams()
    }

    override var adminParam: String
        get() = containerCreationParams.adminParam
        set(name) {
            containerCreationParams.adminParam = name
        }

    override var containerId: Int
        get() = containerCreationParams.containerId
        set(value) {
            containerCreationParams.containerId = value
        }

    override var configurationName: String
        get() = containerCreationParams.configurationName
        set(name) {
            containerCreationParams.configurationName = name
        }

    override fun setAdminUid(adminUid: Int) {
        containerCreationParams.setAdminUid(adminUid)
    }
}

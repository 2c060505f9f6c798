/*
 * Holds one Knox ContainerCreationParams and maps every setter and getter onto it. The container
 * manager wrapper casts to this class to reach that object.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import com.samsung.android.knox.container.ContainerCreationParams

class SfwContainerCreationParamsImpl : SfwContainerCreationParams {
    /**
     * Created on first access and reused afterwards, so values set earlier are still there when
     * the object is handed to Knox.
     */
    val containerCreationParams: ContainerCreationParams by lazy { ContainerCreationParams() }

    override fun setAdminUid(adminUid: Int) {
        this.containerCreationParams.setAdminUid(adminUid)
    }

    override fun getAdminParam(): String = containerCreationParams.getAdminParam()

    override fun setAdminParam(name: String) {
        containerCreationParams.setAdminParam(name)
    }

    override fun getContainerId(): Int = containerCreationParams.getContainerId()

    override fun setContainerId(containerId: Int) {
        containerCreationParams.setContainerId(containerId)
    }

    override fun getConfigurationName(): String = containerCreationParams.getConfigurationName()

    override fun setConfigurationName(name: String) {
        containerCreationParams.setConfigurationName(name)
    }

    companion object
}

/*
 * Declares mutable creation settings for a new container: admin uid, admin parameter, container id
 * and configuration name.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

interface SfwContainerCreationParams {
    fun setAdminUid(adminUid: Int)
    fun getAdminParam(): String
    fun setAdminParam(name: String)
    fun setContainerId(containerId: Int)
    fun getContainerId(): Int
    fun setConfigurationName(name: String)
    fun getConfigurationName(): String
}

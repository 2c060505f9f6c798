/*
 * Contract for the admin, container and configuration fields needed to create a container.
 */
package com.samsung.knox.common.wrapper.knox

interface SfwContainerCreationParams {
    var adminParam: String
    var containerId: Int
    var configurationName: String

    fun setAdminUid(adminUid: Int)
}

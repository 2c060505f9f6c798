/*
 * Declares access to one container's RCP, configuration and password policies and its app data
 * size. It also declares container creation, cancellation and device provisioning-state calls.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.os.Bundle

interface SfwKnoxContainerManager {
    fun getRCPPolicy(): SfwRCPPolicy
    fun getApplicationDataSize(packageName: String): Long
    fun getContainerConfigurationPolicy(): SfwContainerConfigurationPolicy
    fun getPasswordPolicy(): SfwPasswordPolicy
    fun createContainerInternal(params: SfwContainerCreationParams): Int
    fun cancelCreateContainer(creationParams: SfwContainerCreationParams?): Boolean
    fun getProvisioningState(): Bundle
    fun updateProvisioningState(b: Bundle): Boolean
}

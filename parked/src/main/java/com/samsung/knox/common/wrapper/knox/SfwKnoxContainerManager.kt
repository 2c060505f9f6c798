/*
 * Contract for creating a container, cancelling its creation, reading or updating its provisioning
 * state, reaching its password, configuration and RCP policies, and querying application data
 * size.
 */
package com.samsung.knox.common.wrapper.knox

import android.os.Bundle

interface SfwKnoxContainerManager {
    fun createContainerInternal(params: SfwContainerCreationParams):Int
    fun cancelCreateContainer(creationParams: SfwContainerCreationParams?):Boolean
    fun getProvisioningState(): Bundle
    val  passwordPolicy: SfwPasswordPolicy
    val containerConfigurationPolicy: SfwContainerConfigurationPolicy
    fun getRCPPolicy(): SfwRCPPolicy
    fun updateProvisioningState(b: Bundle?): Boolean
    fun getApplicationDataSize(packageName: String) : Long
}

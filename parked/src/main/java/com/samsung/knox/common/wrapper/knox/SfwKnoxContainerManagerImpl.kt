/*
 * Adapts the Knox container manager to the SfwKnoxContainerManager interface. Container creation,
 * cancellation and provisioning-state calls go straight to static KnoxContainerManager methods.
 * Data-size, password, configuration and RCP policy lookups need a wrapped manager instance and
 * return their own Sfw wrapper types.
 */
package com.samsung.knox.common.wrapper.knox

import android.os.Bundle

import com.samsung.android.knox.container.KnoxContainerManager

class SfwKnoxContainerManagerImpl() : SfwKnoxContainerManager {
    companion object

    /**
     * Stays null when the no-argument constructor is used; every member that reads it then throws,
     * while the static calls still work.
     */
    private var knoxContainerManager: KnoxContainerManager? = null

    constructor(knoxContainerManager: KnoxContainerManager) : this() {
        this.knoxContainerManager = knoxContainerManager
    }

    /**
     * Unwraps the Impl to reach its raw creation params. A null argument passes null on, and any
     * other SfwContainerCreationParams implementation fails the cast with ClassCastException.
     */
    override fun cancelCreateContainer(creationParams: SfwContainerCreationParams?) = KnoxContainerManager.cancelCreateContainer((creationParams as SfwContainerCreationParamsImpl?)?.containerCreationParams)
    override fun createContainerInternal(params: SfwContainerCreationParams) = KnoxContainerManager.createContainerInternal((params as SfwContainerCreationParamsImpl).containerCreationParams)
    override fun getApplicationDataSize(packageName: String) = (knoxContainerManager ?: throw IllegalStateException("No Instance Exception")).applicationPolicy.getApplicationDataSize(packageName)
    /**
     * Builds a fresh wrapper on each read.
     */
    override val containerConfigurationPolicy: SfwContainerConfigurationPolicy get() = SfwContainerConfigurationPolicyImpl((knoxContainerManager ?: throw Exception("No Instance Exception")).containerConfigurationPolicy)
    override val passwordPolicy: SfwPasswordPolicy get() = SfwPasswordPolicyImpl((knoxContainerManager ?: throw Exception("No Instance Exception")).passwordPolicy)
    override fun getProvisioningState(): Bundle = KnoxContainerManager.getProvisioningState()
    override fun getRCPPolicy(): SfwRCPPolicy = SfwRCPPolicyImpl((knoxContainerManager ?: throw Exception("No Instance Exception")).rcpPolicy)
    override fun updateProvisioningState(b: Bundle?) = KnoxContainerManager.updateProvisioningState(b)
}

/*
 * Wraps an optional KnoxContainerManager. The policy and data-size methods need the instance
 * passed to the constructor and throw when the object was built with the no-argument constructor.
 * Creation, cancellation and provisioning are static Knox calls that work either way. Each policy
 * getter returns a new wrapper over the instance's policy on every call.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import android.os.Bundle
import com.samsung.android.knox.container.KnoxContainerManager

class SfwKnoxContainerManagerImpl : SfwKnoxContainerManager {
    private var knoxContainerManager: KnoxContainerManager? =null

    constructor(knoxContainerManager: KnoxContainerManager) {
        this.knoxContainerManager = knoxContainerManager
    }

    constructor()

    /**
     * Throws IllegalStateException when there is no instance; the policy getters throw a plain
     * Exception instead.
     */
    override fun getApplicationDataSize(packageName: String): Long {
        val knoxContainerManager = this.knoxContainerManager
            ?: throw IllegalStateException("No Instance Exception")
        return knoxContainerManager.applicationPolicy.getApplicationDataSize(packageName)
    }

    override fun getContainerConfigurationPolicy(): SfwContainerConfigurationPolicy {
        val knoxContainerManager = this.knoxContainerManager
            ?: throw Exception("No Instance Exception")
        return SfwContainerConfigurationPolicyImpl(knoxContainerManager.containerConfigurationPolicy)
    }

    override fun getPasswordPolicy(): SfwPasswordPolicy {
        val knoxContainerManager = this.knoxContainerManager
            ?: throw Exception("No Instance Exception")
        return SfwPasswordPolicyImpl(knoxContainerManager.passwordPolicy)
    }

    /**
     * Only SfwContainerCreationParamsImpl is accepted; any other implementation fails with
     * ClassCastException.
     */
    override fun createContainerInternal(params: SfwContainerCreationParams): Int =
        KnoxContainerManager.createContainerInternal((params as SfwContainerCreationParamsImpl).containerCreationParams)

    /**
     * A null argument reaches Knox as null. A non-null argument must also be
     * SfwContainerCreationParamsImpl.
     */
    override fun cancelCreateContainer(creationParams: SfwContainerCreationParams?): Boolean =
        KnoxContainerManager.cancelCreateContainer(creationParams?.let { (it as SfwContainerCreationParamsImpl).containerCreationParams })

    override fun getProvisioningState(): Bundle = KnoxContainerManager.getProvisioningState()

    override fun updateProvisioningState(b: Bundle): Boolean = KnoxContainerManager.updateProvisioningState(b)

    override fun getRCPPolicy(): SfwRCPPolicy {
        val knoxContainerManager = this.knoxContainerManager
            ?: throw Exception("No Instance Exception")
        return SfwRCPPolicyImpl(knoxContainerManager.rcpPolicy)
    }

    companion object
}

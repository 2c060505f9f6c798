/*
 * Reports whether the container configuration policy enforces authentication for the container of
 * the current user id. It resolves the Knox container manager for that id, asks it for its
 * configuration policy, and reads the enforce-auth flag from that policy, logging each step to the
 * application history. An IllegalArgumentException thrown anywhere in that chain is logged and
 * turned into false, while other exceptions reach the caller. Every dependency comes from Koin on
 * first use.
 */
package com.samsung.knox.securefolder.settings.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerConfigurationPolicy
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class ContainerConfigurationPolicyHelperImpl : ContainerConfigurationPolicyHelper, KoinComponent {
    private val tag: String = "ContainerConfigurationPolicyHelperImpl"

    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by lazy {
        get()
    }
    private val userHandleWrapper: UserHandleWrapper by lazy {
        get()
    }
    /**
     * Resolved with the applicationHistory qualifier rather than by type alone.
     */
    private val history: History by lazy {
        get(named("applicationHistory"))
    }

    /**
     * Recomputed on every read: the manager, the policy and the flag are fetched again each time,
     * with nothing cached between calls.
     */
    override val isEnforcedAuthForContainer: Boolean get() {
        try {
            val knoxContainerManager = getKnoxContainerManager()
            val containerConfigurationPolicy = getContainerConfigurationPolicy(knoxContainerManager)
            return getEnforceAuthForContainer(containerConfigurationPolicy)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException occurred: ${e.message}")
        }
        // Reached only after an IllegalArgumentException, so a failed lookup reads as not
        // enforced.
        return false
    }

    private fun getEnforceAuthForContainer(containerConfigurationPolicy: SfwContainerConfigurationPolicy): Boolean {
        val isEnforceAuthForContainer = containerConfigurationPolicy.getEnforceAuthForContainer()
        history.d(tag, "getEnforceAuthForContainer - isEnforceAuthForContainer : $isEnforceAuthForContainer")
        return isEnforceAuthForContainer
    }

    private fun getContainerConfigurationPolicy(knoxContainerManager: SfwKnoxContainerManager): SfwContainerConfigurationPolicy {
        val containerConfigurationPolicy = knoxContainerManager.getContainerConfigurationPolicy()
        history.d(tag, "getContainerConfigurationPolicy - containerConfigurationPolicy : $containerConfigurationPolicy")
        return containerConfigurationPolicy
    }

    private fun getKnoxContainerManager(): SfwKnoxContainerManager {
        // The log line below calls semGetMyUserId a second time rather than reusing this id.
        val knoxContainerManager = enterpriseKnoxManagerWrapper.getKnoxContainerManager(userHandleWrapper.semGetMyUserId())
        history.d(tag, "getKnoxContainerManager - userId : ${userHandleWrapper.semGetMyUserId()} | knoxContainerManager : $knoxContainerManager")
        return knoxContainerManager
    }
}

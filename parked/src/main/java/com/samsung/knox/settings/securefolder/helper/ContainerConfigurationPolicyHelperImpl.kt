/*
 * Reports whether the Knox container configuration policy for the calling user enforces
 * authentication for the container. isEnforcedAuthForContainer chains three private steps: it
 * fetches the container manager for the current user id, reads that manager's configuration
 * policy, then reads the enforce-auth flag. Each step logs its result to the application history
 * inside apply, which returns the value unchanged. An IllegalArgumentException raised anywhere in
 * the chain is logged as an error and turned into false.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.common.wrapper.knox.SfwContainerConfigurationPolicy
import com.samsung.knox.common.wrapper.knox.SfwKnoxContainerManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ContainerConfigurationPolicyHelperImpl : ContainerConfigurationPolicyHelper, KoinComponent {

    private val tag = ContainerConfigurationPolicyHelperImpl::class.java.simpleName

    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()

    private val history: History by inject(named("applicationHistory"))

    private fun getContainerConfigurationPolicy(knoxContainerManager: SfwKnoxContainerManager): SfwContainerConfigurationPolicy {
        val reason = "getContainerConfigurationPolicy"
        return knoxContainerManager.containerConfigurationPolicy.apply {
            history.d(tag, "$reason - containerConfigurationPolicy : $this")
        }
    }

    private fun getEnforceAuthForContainer(policy: SfwContainerConfigurationPolicy): Boolean {
        val reason = "getEnforceAuthForContainer"
        return policy.enforceAuthForContainer.apply {
            history.d(tag, "$reason - isEnforceAuthForContainer : $this")
        }
    }

    private fun getKnoxContainerManager(): SfwKnoxContainerManager {
        val reason = "getKnoxContainerManager"
        // The user id is queried a second time for the log line, so semGetMyUserId runs twice per
        // lookup.
        return enterpriseKnoxManagerWrapper.getKnoxContainerManager(userHandleWrapper.semGetMyUserId()).apply {
            history.d(tag, "$reason - userId : ${userHandleWrapper.semGetMyUserId()} | knoxContainerManager : $this")
        }
    }

    override fun isEnforcedAuthForContainer(): Boolean {
        return try {
            val containerConfigurationPolicy = getContainerConfigurationPolicy(getKnoxContainerManager())
            getEnforceAuthForContainer(containerConfigurationPolicy)
        } catch (exception: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException occurred: ${exception.message}")
            false
        }
    }
}

/*
 * Looks up the RCP policy binder by service name once and forwards both broadcast calls to it.
 */
package com.samsung.knox.common.wrapper.knox

import com.samsung.android.knox.container.IRCPPolicy
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper

class SfwIRCPPolicyImpl : SfwIRCPPolicy {
    /**
     * Resolved on first access and then kept; the lazy delegate never retries, so a null result
     * stays null.
     */
    private val containerRCPPolicyService: IRCPPolicy? by lazy {
        IRCPPolicy.Stub.asInterface(ServiceManagerWrapper.getService("mum_container_rcp_policy"))
    }

    override fun hasMumContainerRcpPolicyService(): Boolean =
        containerRCPPolicyService != null

    override fun sendRCPPolicyChangedBroadcast(value: Int) {
        // Throws NullPointerException when the service is absent, so callers should check
        // hasMumContainerRcpPolicyService first.
        containerRCPPolicyService!!.sendRCPPolicyChangedBroadcast(value)
    }

    override fun sendRCPPolicyChangedBroadcastToGearManager(policy: String, value: Int) {
        containerRCPPolicyService!!.sendRCPPolicyChangedBroadcastToGearManager(policy, value)
    }
}

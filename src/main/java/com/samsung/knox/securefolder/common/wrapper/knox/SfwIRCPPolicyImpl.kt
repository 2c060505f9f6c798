/*
 * Forwards RCP policy broadcasts to the mum_container_rcp_policy system service, which is looked
 * up on first use.
 */
package com.samsung.knox.securefolder.common.wrapper.knox

import com.samsung.android.knox.container.IRCPPolicy
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper

class SfwIRCPPolicyImpl : SfwIRCPPolicy {

    /**
     * The lookup runs once, and a null result is kept too, which is what
     * hasMumContainerRcpPolicyService reports.
     */
    private val containerRCPPolicyService: IRCPPolicy? by lazy {
        IRCPPolicy.Stub.asInterface(ServiceManagerWrapper.getService("mum_container_rcp_policy"))
    }

    override fun sendRCPPolicyChangedBroadcast(value: Int) {
        // A null service makes !! throw NullPointerException, so callers are expected to check
        // hasMumContainerRcpPolicyService first.
        containerRCPPolicyService!!.sendRCPPolicyChangedBroadcast(value)
    }

    override fun hasMumContainerRcpPolicyService() =
            containerRCPPolicyService != null

    override fun sendRCPPolicyChangedBroadcastToGearManager(policy: String, id: Int) {
        containerRCPPolicyService!!.sendRCPPolicyChangedBroadcastToGearManager(policy, id)
    }
}

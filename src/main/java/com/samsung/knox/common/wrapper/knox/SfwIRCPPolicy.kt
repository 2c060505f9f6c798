package com.samsung.knox.common.wrapper.knox

/**
 * Check hasMumContainerRcpPolicyService first, because the implementation's send methods throw
 * when the service is absent.
 */
interface SfwIRCPPolicy {
    fun hasMumContainerRcpPolicyService(): Boolean
    fun sendRCPPolicyChangedBroadcast(value: Int)
    fun sendRCPPolicyChangedBroadcastToGearManager(policy: String, value: Int)
}

/*
 * Contract for announcing a changed RCP policy for a given id.
 */
package com.samsung.knox.common.wrapper.knox

interface RCPPolicy {
    fun sendRCPPolicyChangedBroadcastToGearManager(policy: String, id: Int)
}
